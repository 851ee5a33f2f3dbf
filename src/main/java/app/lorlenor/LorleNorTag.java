/*
 * Marker interface with no methods to implement.
 */
package app.lorlenor;

public interface LorleNorTag{
}
