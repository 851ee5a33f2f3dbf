/*
 * Declares a final class with no members.
 */
package app.redpacket.impl;

public final class RedPackageUtils {
}
