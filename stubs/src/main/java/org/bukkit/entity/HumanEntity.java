// Stand-in for Paper's HumanEntity: the open window; opening one first closes the open one.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;

public abstract class HumanEntity extends LivingEntity {
    InventoryView offen;
    public InventoryView getOpenInventory() { return offen; }
    public InventoryView openInventory(Inventory oben) { return openInventory(new InventoryView(oben, this, oben.title())); }
    /**
     * No InventoryOpenEvent is raised, unlike Paper, where cancelling it stops the opening.
     */
    public InventoryView openInventory(InventoryView fenster) {
        closeInventory(); offen = fenster;
        Bukkit.ausgabe("[Fenster " + getName() + "] " + fenster);
        return fenster;
    }
    public void closeInventory() {
        if (offen == null) return;
        var fenster = offen; offen = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(fenster));
    }
}
