// Stand-in for Paper's EntityEvent: an event about one entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
    final Entity wesen;
    protected EntityEvent(Entity wesen) { this.wesen = wesen; }
    public Entity getEntity() { return wesen; }
}
