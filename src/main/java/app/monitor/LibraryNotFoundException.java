package app.monitor;

import java.util.Arrays;

/**
 * Unchecked error raised when a native library is found under none of the requested ABIs; it lists
 * the ABI directories that do hold it.
 */
public class LibraryNotFoundException extends RuntimeException {
    public LibraryNotFoundException(String libraryName, String[] abis, String[] matchingLibDirs) {
        super("Could not find '" + libraryName + "'. Looked for: " + Arrays.toString(abis) + ", but only found: " + Arrays.toString(matchingLibDirs) + ".");
    }
}
