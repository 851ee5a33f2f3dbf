package app.monitor;

/**
 * Answers a dispatched call with the device id that DeviceInfo reports for the application
 * context.
 */
final class DeviceIdLookup extends CallDispatcher.CallHandler {
    @Override
    public Object call(int dispatchId, long handle, String methodName, Object args) throws Throwable {
        return DeviceInfo.getInstance(AppContextHolder.getInstance().getContext()).getDeviceId();
    }
}
