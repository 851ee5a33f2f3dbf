package readstate;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Group ids opened in this process (the last 500), so rows show as read. */
public final class ReadStateStore {

    private static final ReadStateStore INSTANCE = new ReadStateStore();
    private final Map<Long, Boolean> read = Collections.synchronizedMap(new LinkedHashMap<Long, Boolean>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Boolean> eldest) {
            return size() > 500;
        }
    });

    private ReadStateStore() {
    }

    public static ReadStateStore getInstance() {
        return INSTANCE;
    }

    public boolean isRead(long groupId) {
        return read.containsKey(groupId);
    }

    public void markRead(long groupId) {
        read.put(groupId, Boolean.TRUE);
    }
}
