// Stand-in for Paper's Block: in the flat stand-in worlds every block below y=64 is solid.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
    final Location ort;
    public Block(Location ort) { this.ort = ort.clone(); }
    public boolean isPassable() { return Math.floor(ort.getY()) >= 64; }
}
