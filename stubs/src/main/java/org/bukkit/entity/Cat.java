// Stand-in for Paper's Cat.
package org.bukkit.entity;

public class Cat extends Mob implements Sittable, Tameable {
    /**
     * Paper has more cat types than these two.
     */
    public enum Type { TABBY, ALL_BLACK }
    Type katzenart = Type.TABBY;
    public void setCatType(Type art) { katzenart = art; }
}
