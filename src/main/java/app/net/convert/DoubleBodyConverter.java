/*
 * Parses the body text with Double.valueOf, which accepts surrounding whitespace but throws
 * NumberFormatException on other non-numeric text.
 */
package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.ResponseBody;

final class DoubleBodyConverter implements Converter<ResponseBody, Double> {
    static final DoubleBodyConverter INSTANCE = new DoubleBodyConverter();

    @Override public Double convert(ResponseBody value) throws IOException {
        return Double.valueOf(value.string());
    }
}
