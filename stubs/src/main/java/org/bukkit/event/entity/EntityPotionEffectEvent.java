// Stand-in for Paper's EntityPotionEffectEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.potion.PotionEffect;

public class EntityPotionEffectEvent extends EntityEvent implements Cancellable {
    /**
     * Only two of Paper's many causes.
     */
    public enum Cause { ATTACK, PLUGIN }
    final PotionEffect neu;
    final Cause grund;
    public EntityPotionEffectEvent(LivingEntity wesen, PotionEffect neu, Cause grund) { super(wesen); this.neu = neu; this.grund = grund; }
    public PotionEffect getNewEffect() { return neu; }
    public Cause getCause() { return grund; }
}
