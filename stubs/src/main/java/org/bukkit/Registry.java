// Stand-in for Paper's Registry: only the potion effect registry.
package org.bukkit;

import org.bukkit.potion.PotionEffectType;

public interface Registry<T> {
    Registry<PotionEffectType> EFFECT = PotionEffectType::getByKey;
    T get(NamespacedKey key);
}
