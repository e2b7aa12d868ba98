// Stand-in for Paper's InventoryClickEvent: a click on a raw slot of the open window.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    final int platz;
    public InventoryClickEvent(InventoryView fenster, int platz) { super(fenster); this.platz = platz; }
    public int getRawSlot() { return platz; }
    public ItemStack getCurrentItem() { var oben = fenster.getTopInventory(); return platz >= 0 && platz < oben.getSize() ? oben.getItem(platz) : null; }
}
