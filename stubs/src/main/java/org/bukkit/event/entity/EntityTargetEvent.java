// Stand-in for Paper's EntityTargetEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityTargetEvent extends EntityEvent implements Cancellable {
    final Entity ziel;
    /**
     * Takes no target reason, unlike Paper.
     */
    public EntityTargetEvent(Entity wesen, Entity ziel) { super(wesen); this.ziel = ziel; }
    public Entity getTarget() { return ziel; }
}
