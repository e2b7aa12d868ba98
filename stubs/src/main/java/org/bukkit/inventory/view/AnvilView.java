// Stand-in for Paper's AnvilView: an anvil window with the typed rename text and a repair cost.
package org.bukkit.inventory.view;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public class AnvilView extends InventoryView {
    String text;
    int kosten;
    public AnvilView(HumanEntity spieler, Component titel) { super(new Inventory(3, titel), spieler, titel); }
    public String getRenameText() { return text; }
    public void setRenameText(String text) { this.text = text; }
    public void setRepairCost(int kosten) { this.kosten = kosten; }
}
