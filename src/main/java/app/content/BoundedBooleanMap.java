/*
 * LinkedHashMap from String keys to Boolean values that holds at most 200 entries; the eldest
 * entry is the least recently inserted one, or the least recently accessed one when accessOrder is
 * true. The lookup and removal overrides treat a key that is not a String, or a value that is not
 * a Boolean, as absent without querying the map.
 */
package app.content;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedBooleanMap extends LinkedHashMap {
    public BoundedBooleanMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    public final boolean containsKey(Object key) {
        if (!(key instanceof String)) {
            return false;
        }
        return super.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        if (!(value instanceof Boolean)) {
            return false;
        }
        return super.containsValue(value);
    }

    @Override
    public final Object get(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (Boolean) super.get(key);
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (!(key instanceof String)) {
            return defaultValue;
        }
        // defaultValue is cast to Boolean, so a String key with a non-Boolean default throws
        // ClassCastException.
        return (Boolean) super.getOrDefault(key, (Boolean) defaultValue);
    }

    @Override
    public final Object remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (Boolean) super.remove(key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (!(value instanceof Boolean)) {
            return false;
        }
        return super.remove(key, value);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // Example: the 201st distinct put makes size 201, so the eldest entry is dropped and the
        // size goes back to 200.
        return super.size() > 200;
    }
}
