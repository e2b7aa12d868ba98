// Stand-in for Paper's InventoryDragEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryEvent implements Cancellable {
    /**
     * Holds no dragged slots.
     */
    public InventoryDragEvent(InventoryView fenster) { super(fenster); }
}
