/*
 * Converts a response body to Boolean. Boolean.valueOf gives true only for the text "true" in any
 * letter case, and false for anything else.
 */
package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.ResponseBody;

final class BooleanBodyConverter implements Converter<ResponseBody, Boolean> {
    static final BooleanBodyConverter INSTANCE = new BooleanBodyConverter();

    @Override public Boolean convert(ResponseBody value) throws IOException {
        return Boolean.valueOf(value.string());
    }
}
