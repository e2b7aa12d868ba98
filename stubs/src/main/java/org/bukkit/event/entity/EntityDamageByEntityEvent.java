// Stand-in for Paper's EntityDamageByEntityEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Takes no damage cause, unlike Paper.
 */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    final Entity angreifer;
    public EntityDamageByEntityEvent(Entity angreifer, Entity wesen, double schaden) { super(wesen, schaden); this.angreifer = angreifer; }
    public Entity getDamager() { return angreifer; }
}
