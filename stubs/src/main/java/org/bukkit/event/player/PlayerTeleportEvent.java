// Stand-in for Paper's PlayerTeleportEvent.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerTeleportEvent extends PlayerEvent implements Cancellable {
    /**
     * Final here, so no setTo or setFrom.
     */
    final Location von, nach;
    public PlayerTeleportEvent(Player spieler, Location von, Location nach) { super(spieler); this.von = von; this.nach = nach; }
    public Location getFrom() { return von; }
    public Location getTo() { return nach; }
}
