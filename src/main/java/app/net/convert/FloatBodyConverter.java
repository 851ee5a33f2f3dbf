/*
 * Parses the body text with Float.valueOf, which accepts surrounding whitespace but throws
 * NumberFormatException on other non-numeric text.
 */
package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.ResponseBody;

final class FloatBodyConverter implements Converter<ResponseBody, Float> {
    static final FloatBodyConverter INSTANCE = new FloatBodyConverter();

    @Override public Float convert(ResponseBody value) throws IOException {
        return Float.valueOf(value.string());
    }
}
