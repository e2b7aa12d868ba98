// Stand-in for Paper's PufferFish: while puffed it poisons players within one block.
package org.bukkit.entity;

import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.potion.*;

public class PufferFish extends Mob {
    int puff;
    public void setPuffState(int stufe) { puff = stufe; }
    public int getPuffState() { return puff; }
    @Override public void tick() {
        super.tick();
        if (puff > 0) for (var e : getNearbyEntities(1, 1, 1)) if (e instanceof Player p && !p.isDead()) p.wirkung(new PotionEffect(PotionEffectType.POISON, 60 * puff, 0), EntityPotionEffectEvent.Cause.ATTACK);
    }
}
