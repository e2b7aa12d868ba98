// Stand-in for Paper's PlayerChangedWorldEvent.
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent {
    final World von;
    public PlayerChangedWorldEvent(Player spieler, World von) { super(spieler); this.von = von; }
    public World getFrom() { return von; }
}
