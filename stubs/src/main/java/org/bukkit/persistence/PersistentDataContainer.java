// Stand-in for Paper's PersistentDataContainer: values by key.
package org.bukkit.persistence;

import java.util.*;
import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    final Map<NamespacedKey, Object> werte = new HashMap<>();
    /**
     * Set and get ignore the type, which Paper checks and converts by.
     */
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> art, C wert) { werte.put(key, wert); }
    @SuppressWarnings("unchecked")
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> art) { return (C) werte.get(key); }
    public boolean isEmpty() { return werte.isEmpty(); }
}
