// Stand-in for Paper's InventoryView: a window a player has open; printed as its title and its filled slots.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;

public class InventoryView {
    final Inventory oben;
    final HumanEntity spieler;
    final Component titel;
    public InventoryView(Inventory oben, HumanEntity spieler, Component titel) { this.oben = oben; this.spieler = spieler; this.titel = titel; }
    public Inventory getTopInventory() { return oben; }
    public HumanEntity getPlayer() { return spieler; }
    public Component title() { return titel; }
    @Override public String toString() {
        var text = new StringBuilder(Bukkit.text(titel));
        for (int i = 0; i < oben.getSize(); i++) if (oben.getItem(i) != null) text.append("\n  ").append(i).append(": ").append(oben.getItem(i));
        return text.toString();
    }
}
