/*
 * Sends any value as a UTF-8 text/plain request body built from its String.valueOf form.
 */
package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.MediaType;
import okhttp3.RequestBody;

final class ObjectToTextBodyConverter<T> implements Converter<T, RequestBody> {
    static final ObjectToTextBodyConverter<Object> INSTANCE = new ObjectToTextBodyConverter<>();

    private static final MediaType TEXT_PLAIN =
            MediaType.get("text/plain; charset=UTF-8");

    /**
     * Private, so the shared INSTANCE is the only one.
     */
    private ObjectToTextBodyConverter() {
    }

    @Override public RequestBody convert(T value) throws IOException {
        // A null value becomes the four-character text "null" rather than an empty body.
        return RequestBody.create(TEXT_PLAIN, String.valueOf(value));
    }
}
