// Stand-in for Paper's AnvilView: an anvil window with the typed rename text.
package org.bukkit.inventory.view;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public class AnvilView extends InventoryView {
    String text;
    public AnvilView(HumanEntity spieler, Component titel) { super(new Inventory(3, titel), spieler, titel); }
    public String getRenameText() { return text; }
    public void setRenameText(String text) { this.text = text; }
    /** Renaming in the stand-in costs nothing, so the cost is not kept. */
    public void setRepairCost(int kosten) {}
}
