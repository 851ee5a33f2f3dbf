/*
 * Empty interface with no methods; implementing it only marks a type.
 */
package app.listener;

public interface MarkerInterface {
}
