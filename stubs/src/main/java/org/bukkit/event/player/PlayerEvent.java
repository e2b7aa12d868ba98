// Stand-in for Paper's PlayerEvent: an event about one player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
    final Player spieler;
    protected PlayerEvent(Player spieler) { this.spieler = spieler; }
    public Player getPlayer() { return spieler; }
}
