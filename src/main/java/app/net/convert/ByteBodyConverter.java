/*
 * Parses the whole body text as a decimal byte. Text such as "200", outside -128 to 127, throws
 * NumberFormatException.
 */
package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.ResponseBody;

final class ByteBodyConverter implements Converter<ResponseBody, Byte> {
    static final ByteBodyConverter INSTANCE = new ByteBodyConverter();

    @Override public Byte convert(ResponseBody value) throws IOException {
        return Byte.valueOf(value.string());
    }
}
