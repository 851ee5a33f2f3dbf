/*
 * Returns the whole response body as text, unparsed.
 */
package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.ResponseBody;

final class StringBodyConverter implements Converter<ResponseBody, String> {
    static final StringBodyConverter INSTANCE = new StringBodyConverter();

    @Override public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
