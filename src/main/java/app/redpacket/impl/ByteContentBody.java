/*
 * Builds byte-array bodies: create covers the whole array by delegating to createRange with offset
 * 0 and the array length, and createRange checks the array and range before returning an anonymous
 * subclass.
 */
package app.redpacket.impl;

public abstract class ByteContentBody {
    /**
     * A null array fails here with a NullPointerException from reading its length, before
     * createRange's own null check runs.
     */
    public static ByteContentBody create(final MediaType mediaType, byte[] content) {
        return createRange(mediaType, content, 0, content.length);
    }
    public static ByteContentBody createRange(final MediaType mediaType,
                                              final byte[] content, final int offset, final int byteCount) {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        com.bytedance.pangrowthsdk.luckycat.repackage.e_2.f(content.length, offset, byteCount);
        return new ByteContentBody() {

        };
    }
}
