// Stand-in for Paper's PlayerInteractEntityEvent.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
    final Entity angeklickt;
    final EquipmentSlot hand;
    public PlayerInteractEntityEvent(Player spieler, Entity angeklickt, EquipmentSlot hand) { super(spieler); this.angeklickt = angeklickt; this.hand = hand; }
    public Entity getRightClicked() { return angeklickt; }
    public EquipmentSlot getHand() { return hand; }
}
