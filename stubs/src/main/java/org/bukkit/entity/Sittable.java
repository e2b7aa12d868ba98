// Stand-in for Paper's Sittable.
package org.bukkit.entity;

public interface Sittable {
    void setSitting(boolean sitting);
    boolean isSitting();
}
