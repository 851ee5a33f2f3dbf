package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.ResponseBody;

final class ShortBodyConverter implements Converter<ResponseBody, Short> {
    static final ShortBodyConverter INSTANCE = new ShortBodyConverter();

    /**
     * Parses the body as a decimal short. Text outside -32768 to 32767, such as "40000", throws
     * NumberFormatException.
     */
    @Override public Short convert(ResponseBody value) throws IOException {
        return Short.valueOf(value.string());
    }
}
