/*
 * Turns a body of exactly one character into a Character.
 */
package app.net.convert;

import java.io.IOException;

import retrofit2.Converter;
import okhttp3.ResponseBody;

final class CharacterBodyConverter implements Converter<ResponseBody, Character> {
    static final CharacterBodyConverter INSTANCE = new CharacterBodyConverter();

    @Override public Character convert(ResponseBody value) throws IOException {
        String s = value.string();
        // Empty bodies and longer ones fail alike. The body "ab" reports length 2 as an
        // IOException, not a parse error.
        if (s.length() != 1) throw new IOException("Expected body of length 1 for Character conversion but was " + s.length());
        return s.charAt(0);
    }
}
