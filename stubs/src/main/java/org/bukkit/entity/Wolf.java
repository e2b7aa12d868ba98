// Stand-in for Paper's Wolf.
package org.bukkit.entity;

public class Wolf extends Mob implements Sittable, Tameable {
    boolean wuetend;
    public boolean isAngry() { return wuetend; }
    public void setAngry(boolean an) { wuetend = an; }
}
