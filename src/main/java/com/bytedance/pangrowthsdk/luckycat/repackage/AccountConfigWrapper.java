/*
 * Adapts an IAccountService to the IAccountConfig interface; the service is only stored at
 * construction, and nothing in this class reads it.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService;
import com.bytedance.ug.product.depend.account.api.IAccountConfig;

public class AccountConfigWrapper implements IAccountConfig {

    private IAccountService accountService;
    public AccountConfigWrapper(IAccountService accountService){
        this.accountService = accountService;
    }
}
