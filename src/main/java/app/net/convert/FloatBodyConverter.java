package app.net.convert;

import java.io.IOException;

import app.net.BodyConverter;
import okhttp3.ResponseBody;

final class FloatBodyConverter implements BodyConverter<ResponseBody, Float> {
    static final FloatBodyConverter INSTANCE = new FloatBodyConverter();

    @Override public Float convert(ResponseBody value) throws IOException {
        // Text that is not a number throws NumberFormatException.
        return Float.valueOf(value.string());
    }
}
