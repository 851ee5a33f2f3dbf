// Stand-in for the monitor SDK's native library loader: only the listener type NativeLibExtractor is.
package app.monitor;

public final class LibraryLoader {
    public interface LibLoadListener {
    }
}
