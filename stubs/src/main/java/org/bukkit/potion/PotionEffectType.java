// Stand-in for Paper's PotionEffectType: the effects the catalog and the plugin use, by key.
package org.bukkit.potion;

import java.util.*;
import org.bukkit.NamespacedKey;

public final class PotionEffectType {
    static final Map<NamespacedKey, PotionEffectType> ALLE = new HashMap<>();
    /**
     * Only these thirteen types exist here, so getByKey gives null for keys of Paper's other
     * effects.
     */
    public static final PotionEffectType SPEED = neu("speed"), HASTE = neu("haste"), STRENGTH = neu("strength"),
        JUMP_BOOST = neu("jump_boost"), REGENERATION = neu("regeneration"), RESISTANCE = neu("resistance"),
        FIRE_RESISTANCE = neu("fire_resistance"), WATER_BREATHING = neu("water_breathing"), NIGHT_VISION = neu("night_vision"),
        POISON = neu("poison"), SLOW_FALLING = neu("slow_falling"), DOLPHINS_GRACE = neu("dolphins_grace"), LUCK = neu("luck");
    final NamespacedKey key;
    PotionEffectType(NamespacedKey key) { this.key = key; }
    static PotionEffectType neu(String name) { var art = new PotionEffectType(NamespacedKey.minecraft(name)); ALLE.put(art.key, art); return art; }
    public static PotionEffectType getByKey(NamespacedKey key) { return ALLE.get(key); }
    @Override public String toString() { return key.key(); }
}
