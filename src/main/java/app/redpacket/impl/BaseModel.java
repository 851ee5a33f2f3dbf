/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.redpacket.impl;

public abstract class BaseModel {
}
