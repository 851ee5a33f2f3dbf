// Stand-in for the monitor SDK's native call dispatcher: only the handler type its handlers extend.
package app.monitor;

public final class CallDispatcher {
    public abstract static class CallHandler {
        public abstract Object call(int dispatchId, long handle, String methodName, Object args) throws Throwable;
    }
}
