// Stand-in for the red-packet SDK's repackaged HTTP client pieces (response cache settings).
package app.redpacket.impl;

import java.io.File;

public class Cache {
    private final File directory;
    private final long maxSize;

    public Cache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }
}
