package app.net.convert;

import java.io.IOException;

import app.net.BodyConverter;
import okhttp3.ResponseBody;

final class StringBodyConverter implements BodyConverter<ResponseBody, String> {
    static final StringBodyConverter INSTANCE = new StringBodyConverter();

    @Override public String convert(ResponseBody value) throws IOException {
        // Reads the whole body as text; nothing is parsed or trimmed.
        return value.string();
    }
}
