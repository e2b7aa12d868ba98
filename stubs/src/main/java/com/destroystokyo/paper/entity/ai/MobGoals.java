// Stand-in for Paper's MobGoals: the stand-in mobs have no AI goals, so there is nothing to remove.
package com.destroystokyo.paper.entity.ai;

import org.bukkit.entity.Mob;

public class MobGoals {
    public void removeAllGoals(Mob mob) {}
}
