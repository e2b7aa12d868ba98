// Stand-in for Paper's EntityDamageEvent: no armour here, so the final damage is the damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    final double schaden;
    public EntityDamageEvent(Entity wesen, double schaden) { super(wesen); this.schaden = schaden; }
    public double getFinalDamage() { return schaden; }
}
