// Stand-in for Paper's EntityType: the kinds of the catalog and the stand-in, each with its entity class.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class), PUFFERFISH(PufferFish.class), CAT(Cat.class), ZOMBIE(Zombie.class), GIANT(Giant.class), WOLF(Wolf.class),
    PANDA(Panda.class), VILLAGER(Villager.class), WANDERING_TRADER(WanderingTrader.class), SNOWBALL(Projectile.class),
    /**
     * Classless kinds give Monster or Mob, where Paper gives each its own interface.
     */
    ENDER_DRAGON(Monster.class), BLAZE(Monster.class), WITHER(Monster.class), WARDEN(Monster.class), SHULKER(Monster.class),
    ENDERMAN(Monster.class), SNOW_GOLEM, DOLPHIN, AXOLOTL, TURTLE, BEE, OCELOT, FOX, POLAR_BEAR, IRON_GOLEM, CHICKEN, SHEEP,
    RABBIT, PIG, COW, CAMEL, HORSE, GOAT, SKELETON_HORSE, STRIDER, HAPPY_GHAST;

    final Class<? extends Entity> klasse;
    EntityType() { this(Mob.class); }
    EntityType(Class<? extends Entity> klasse) { this.klasse = klasse; }
    public Class<? extends Entity> getEntityClass() { return klasse; }
}
