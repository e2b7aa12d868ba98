// Stand-in for Paper's EntityEquipment: only the main hand.
package org.bukkit.inventory;

public class EntityEquipment {
    ItemStack hand;
    public void setItemInMainHand(ItemStack stack) { hand = stack; }
    public ItemStack getItemInMainHand() { return hand; }
}
