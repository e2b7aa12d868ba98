// Stand-in for Paper's WorldBorder: a square around 0,0, 1000 blocks wide.
package org.bukkit;

public class WorldBorder {
    double breite = 1000;
    public boolean isInside(Location ort) { return Math.abs(ort.getX()) <= breite / 2 && Math.abs(ort.getZ()) <= breite / 2; }
}
