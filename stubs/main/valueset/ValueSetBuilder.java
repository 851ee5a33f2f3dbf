/* Stand-in for Pangle's internal ValueSet builder (the SDK's value-set helper, under this package name). */
package valueset;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

public final class ValueSetBuilder {
    private final Map<Integer, Object> values;

    private ValueSetBuilder(int capacity) {
        values = new HashMap<>(Math.max(capacity, 1));
    }

    public static ValueSetBuilder create() {
        return new ValueSetBuilder(4);
    }

    public static ValueSetBuilder create(int capacity) {
        return new ValueSetBuilder(capacity);
    }

    public ValueSetBuilder putObject(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putInt(int key, int value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putBoolean(int key, boolean value) {
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        return new MapValueSet(new HashMap<>(values));
    }

    public static final ValueSet EMPTY_VALUE_SET = new MapValueSet(new HashMap<>());

    public static final Bridge EMPTY_BRIDGE = new Bridge() {
        @Override
        public <T> T call(int methodId, ValueSet v, Class<T> type) {
            return null;
        }

        @Override
        public ValueSet values() {
            return EMPTY_VALUE_SET;
        }
    };

    private static final class MapValueSet implements ValueSet {
        private final Map<Integer, Object> map;

        MapValueSet(Map<Integer, Object> map) {
            this.map = map;
        }

        @Override
        public int intValue(int key) {
            Object v = map.get(key);
            return v instanceof Number ? ((Number) v).intValue() : 0;
        }

        @Override
        public boolean booleanValue(int key) {
            return Boolean.TRUE.equals(map.get(key));
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object v = map.get(key);
            return type.isInstance(v) ? type.cast(v) : null;
        }

        @Override
        public boolean containsKey(int key) {
            return map.containsKey(key);
        }
    }
}
