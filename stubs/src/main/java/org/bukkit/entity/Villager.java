// Stand-in for Paper's Villager.
package org.bukkit.entity;

public class Villager extends Mob {
    /**
     * Paper has many more professions and villager types than these.
     */
    public enum Profession { NONE, SHEPHERD }
    public enum Type { PLAINS, TAIGA }
    Profession beruf = Profession.NONE;
    Type herkunft = Type.PLAINS;
    public void setProfession(Profession p) { beruf = p; }
    public void setVillagerType(Type t) { herkunft = t; }
}
