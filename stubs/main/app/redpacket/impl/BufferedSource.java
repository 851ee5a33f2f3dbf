// Stand-in for the red-packet SDK's repackaged HTTP client pieces (readable byte source).
package app.redpacket.impl;

import java.io.Closeable;

public interface BufferedSource extends Closeable {
}
