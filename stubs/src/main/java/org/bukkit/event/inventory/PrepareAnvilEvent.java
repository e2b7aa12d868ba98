// Stand-in for Paper's PrepareAnvilEvent: raised when text is typed into an anvil; the result goes to slot 2.
package org.bukkit.event.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;

public class PrepareAnvilEvent extends InventoryEvent {
    public PrepareAnvilEvent(AnvilView fenster) { super(fenster); }
    @Override public AnvilView getView() { return (AnvilView) fenster; }
    public void setResult(ItemStack ergebnis) { fenster.getTopInventory().setItem(2, ergebnis); }
}
