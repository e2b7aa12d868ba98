// Stand-in for Paper's Zombie.
package org.bukkit.entity;

public class Zombie extends Mob implements Enemy {
    boolean baby;
    public void setBaby() { baby = true; }
    public boolean isAdult() { return !baby; }
}
