/*
 * Single no-argument callback that callers implement to run deferred work.
 */
package animation;

public interface Action {
    void execute();
}
