// Stand-in for Paper's NamespacedKey: namespace and key.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.Plugin;

/**
 * No validation here, unlike Paper, which rejects invalid keys.
 */
public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName().toLowerCase(Locale.ROOT), key); }
    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }
    @Override public String toString() { return namespace + ":" + key; }
}
