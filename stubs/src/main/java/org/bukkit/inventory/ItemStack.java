// Stand-in for Paper's ItemStack: a material with its meta; printed as name · lore.
package org.bukkit.inventory;

import org.bukkit.*;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    final Material art;
    ItemMeta meta = new ItemMeta();
    public ItemStack(Material art) { this.art = art; }
    public Material getType() { return art; }
    /**
     * Gives the live meta, not Paper's copy, so edits apply at once.
     */
    public ItemMeta getItemMeta() { return meta; }
    public boolean setItemMeta(ItemMeta meta) { this.meta = meta; return true; }
    @Override public String toString() {
        var text = new StringBuilder(meta.displayName() == null ? art.name() : Bukkit.text(meta.displayName()));
        if (meta.lore() != null) meta.lore().forEach(zeile -> text.append(" · ").append(Bukkit.text(zeile)));
        return text.toString();
    }
}
