// Stand-in for Paper's Particle: the kinds the plugin shows; the stand-in prints them.
package org.bukkit;

public enum Particle { CRIT, FLAME, SOUL_FIRE_FLAME, DRAGON_BREATH, SONIC_BOOM, SNOWFLAKE, PORTAL, SPLASH, ELECTRIC_SPARK, SWEEP_ATTACK }
