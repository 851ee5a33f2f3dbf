/*
 * Parses the body as a decimal long. Whitespace or values beyond the long range throw
 * NumberFormatException.
 */
package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.ResponseBody;

final class LongBodyConverter implements Converter<ResponseBody, Long> {
    static final LongBodyConverter INSTANCE = new LongBodyConverter();

    @Override public Long convert(ResponseBody value) throws IOException {
        return Long.valueOf(value.string());
    }
}
