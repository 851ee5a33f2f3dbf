/*
 * Account API result that carries an AccountInfo payload through ApiResult, plus a name string.
 */
package app.core;

import k5.AccountInfo;

public class ResponseModel extends ApiResult<AccountInfo> {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
