// Stand-in for Paper's InventoryCloseEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView fenster) { super(fenster); }
    public HumanEntity getPlayer() { return fenster.getPlayer(); }
    public Inventory getInventory() { return fenster.getTopInventory(); }
}
