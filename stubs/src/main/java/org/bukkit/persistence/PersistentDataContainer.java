// Stand-in for the Paper server API (not the real Paper server): values kept on an item under namespaced keys.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
    }

    /** The value under the key when it is of the type's kind, else the default. */
    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        Object value = values.get(key);
        // A value of another type gives the default here; Paper throws.
        return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : defaultValue;
    }

    /** A copy with the same values, for a copied item meta. */
    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }
}
