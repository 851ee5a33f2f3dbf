/*
 * Parses the body as a decimal int. Integer.valueOf rejects surrounding whitespace, so "12 "
 * throws NumberFormatException.
 */
package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.ResponseBody;

final class IntegerBodyConverter implements Converter<ResponseBody, Integer> {
    static final IntegerBodyConverter INSTANCE = new IntegerBodyConverter();

    @Override public Integer convert(ResponseBody value) throws IOException {
        return Integer.valueOf(value.string());
    }
}
