/*
 * Defines a closable body that exposes its content as a BufferedSource. The first create wraps a
 * given source in an anonymous subclass; the byte-array create feeds the array to a new repackaged
 * buffer through its p method and passes that on with the array length. close hands whatever
 * source() returns to a repackaged helper.
 */
package app.redpacket.impl;

import java.io.Closeable;

public abstract class StreamBody implements Closeable {

    public static StreamBody create(final MediaType contentType,
                                    final long contentLength, final BufferedSource content) {
        if (content == null) {
            throw new NullPointerException("source == null");
        }
        return new StreamBody() {
            // Returns the same object on every call, so close acts on the source that was passed
            // to create.
            @Override public BufferedSource source() {
                return content;
            }
        };
    }
    public static StreamBody create(MediaType contentType, byte[] content) {
        com.bytedance.pangrowthsdk.luckycat.repackage.y_2 buffer = new com.bytedance.pangrowthsdk.luckycat.repackage.y_2()
                .p(content);
        return create(contentType, content.length, buffer);
    }

    public abstract BufferedSource source();

    @Override public void close() {
        com.bytedance.pangrowthsdk.luckycat.repackage.e_2.g(source());
    }

}
