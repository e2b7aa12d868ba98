// Stand-in for Paper's Mob: a living entity with a pathfinder; it also keeps the sitting and tamed state of those that can.
package org.bukkit.entity;

import com.destroystokyo.paper.entity.Pathfinder;

public class Mob extends LivingEntity {
    final Pathfinder pfad = new Pathfinder(this);
    boolean sitzt, gezaehmt;
    public Pathfinder getPathfinder() { return pfad; }
    public void setSitting(boolean an) { sitzt = an; }
    public boolean isSitting() { return sitzt; }
    public boolean isTamed() { return gezaehmt; }
    public void setTamed(boolean an) { gezaehmt = an; }
    /** With AI on, the pathfinder walks the mob one step toward its target. */
    @Override public void tick() { if (hasAI() && pfad.hasPath()) pfad.schritt(); super.tick(); }
}
