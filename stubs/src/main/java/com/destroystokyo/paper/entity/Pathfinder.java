// Stand-in for Paper's Pathfinder: walks its mob straight toward the target, 0.25 blocks a tick times the speed, while the way is passable.
package com.destroystokyo.paper.entity;

import org.bukkit.Location;
import org.bukkit.entity.Mob;

public class Pathfinder {
    final Mob mob;
    Location ziel;
    double tempo;
    public Pathfinder(Mob mob) { this.mob = mob; }
    public boolean moveTo(Location ziel, double tempo) { this.ziel = ziel.clone(); this.tempo = tempo; return true; }
    public void stopPathfinding() { ziel = null; }
    public boolean hasPath() { return ziel != null; }
    /** The flat stand-in worlds have no doors, so this is not kept. */
    public void setCanOpenDoors(boolean an) {}
    /** One tick of walking; the path ends at the target or at a blocked step. */
    public void schritt() {
        var hier = mob.getLocation();
        var weg = ziel.toVector().subtract(hier.toVector()).setY(0);
        double laenge = weg.length();
        if (laenge < .001 || ziel.getWorld() != hier.getWorld()) { ziel = null; return; }
        var naechster = hier.clone().add(weg.clone().multiply(Math.min(laenge, .25 * tempo) / laenge)).setDirection(weg);
        if (!naechster.getBlock().isPassable() || !naechster.getWorld().getWorldBorder().isInside(naechster)) { ziel = null; return; }
        mob.teleport(naechster);
        if (laenge <= .25 * tempo) ziel = null;
    }
}
