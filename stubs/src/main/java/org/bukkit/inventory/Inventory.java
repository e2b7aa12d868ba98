// Stand-in for Paper's Inventory: a titled row of slots.
package org.bukkit.inventory;

import java.util.Arrays;
import net.kyori.adventure.text.Component;

/**
 * A class here; Paper's Inventory is an interface.
 */
public class Inventory {
    final ItemStack[] inhalt;
    final Component titel;
    public Inventory(int groesse, Component titel) { inhalt = new ItemStack[groesse]; this.titel = titel; }
    public int getSize() { return inhalt.length; }
    public ItemStack getItem(int platz) { return inhalt[platz]; }
    public void setItem(int platz, ItemStack stack) { inhalt[platz] = stack; }
    public void clear() { Arrays.fill(inhalt, null); }
    public Component title() { return titel; }
}
