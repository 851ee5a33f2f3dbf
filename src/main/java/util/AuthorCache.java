package util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.live.model.UserInfo;

/** The authors whose follow state a page changed, by id, so other pages show the same state. */
public final class AuthorCache {

    private static final AuthorCache INSTANCE = new AuthorCache();
    private final Map<String, UserInfo> authors = new ConcurrentHashMap<>();

    public static AuthorCache getInstance() {
        return INSTANCE;
    }

    public void put(UserInfo author) {
        if (author != null && author.getUserId() != null) {
            authors.put(author.getUserId(), author);
        }
    }

    public UserInfo get(String authorId) {
        return authorId == null ? null : authors.get(authorId);
    }

    public void removeAuthor(String authorId) {
        if (authorId != null) {
            authors.remove(authorId);
        }
    }
}
