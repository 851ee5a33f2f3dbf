/*
 * Empty class with no fields or methods of its own.
 */
package app.live.model;

public class LiveCardPlaceholder {
}
