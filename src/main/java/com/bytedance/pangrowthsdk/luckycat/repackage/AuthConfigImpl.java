/*
 * Declares no members, so the interface's default methods supply all behaviour.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import com.bytedance.ug.product.luckycat.impl.config.ILuckyCatToBAuthConfig;

public class AuthConfigImpl implements ILuckyCatToBAuthConfig{
}
