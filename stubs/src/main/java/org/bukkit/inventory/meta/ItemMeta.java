// Stand-in for Paper's ItemMeta: display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;

/**
 * A class here; Paper's ItemMeta is an interface.
 */
public class ItemMeta {
    Component name;
    List<Component> lore;
    public void displayName(Component name) { this.name = name; }
    public Component displayName() { return name; }
    public void lore(List<Component> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
    public List<Component> lore() { return lore; }
}
