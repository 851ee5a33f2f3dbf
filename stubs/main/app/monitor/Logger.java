// Stand-in for the monitor SDK's logger type handed to NativeLibExtractor.
package app.monitor;

public interface Logger {
}
