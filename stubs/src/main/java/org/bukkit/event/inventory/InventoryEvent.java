// Stand-in for Paper's InventoryEvent: an event about one open window.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {
    final InventoryView fenster;
    protected InventoryEvent(InventoryView fenster) { this.fenster = fenster; }
    public InventoryView getView() { return fenster; }
    public HumanEntity getWhoClicked() { return fenster.getPlayer(); }
}
