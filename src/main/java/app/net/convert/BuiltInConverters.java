/*
 * Retrofit converter factory for plain-text bodies. Requests of String or any primitive or boxed
 * primitive type become text through one shared converter. Responses of those types are parsed
 * from the body text by a converter chosen per type. For any other type both methods return null,
 * so Retrofit asks the next registered factory.
 */
package app.net.convert;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class BuiltInConverters extends Converter.Factory {
    private BuiltInConverters() {
    }

    public static BuiltInConverters create() {
        return new BuiltInConverters();
    }

    @Nullable
    @Override public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit client) {
        // Matching uses ==, so only these exact Class objects qualify. Parameterized or wildcard
        // Types never match.
        if (type == String.class
                || type == boolean.class
                || type == Boolean.class
                || type == byte.class
                || type == Byte.class
                || type == char.class
                || type == Character.class
                || type == double.class
                || type == Double.class
                || type == float.class
                || type == Float.class
                || type == int.class
                || type == Integer.class
                || type == long.class
                || type == Long.class
                || type == short.class
                || type == Short.class) {
            // One instance serves every listed type, because String.valueOf handles them all.
            return ObjectToTextBodyConverter.INSTANCE;
        }
        return null;
    }

    @Nullable
    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit client) {
        // Checked in order and matched on either the boxed or primitive Class. The first match
        // returns a shared stateless singleton.
        if (type == String.class) {
            return StringBodyConverter.INSTANCE;
        }
        if (type == Boolean.class || type == boolean.class) {
            return BooleanBodyConverter.INSTANCE;
        }
        if (type == Byte.class || type == byte.class) {
            return ByteBodyConverter.INSTANCE;
        }
        if (type == Character.class || type == char.class) {
            return CharacterBodyConverter.INSTANCE;
        }
        if (type == Double.class || type == double.class) {
            return DoubleBodyConverter.INSTANCE;
        }
        if (type == Float.class || type == float.class) {
            return FloatBodyConverter.INSTANCE;
        }
        if (type == Integer.class || type == int.class) {
            return IntegerBodyConverter.INSTANCE;
        }
        if (type == Long.class || type == long.class) {
            return LongBodyConverter.INSTANCE;
        }
        if (type == Short.class || type == short.class) {
            return ShortBodyConverter.INSTANCE;
        }
        // Null is also returned for types that have a request converter here but no response
        // converter, such as none today. Every requestable type is covered.
        return null;
    }
}
