/*
 * Stand-in for the live SDK's live-view callback; the callers implement none of its members, so
 * it has none.
 */
package liveview;

public interface LiveViewListener<T> {
}
