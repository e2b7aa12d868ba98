// Stand-in for Paper's Location: a position with yaw and pitch in a stand-in world.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
    World welt; double x, y, z; float yaw, pitch;
    public Location(World welt, double x, double y, double z) { this(welt, x, y, z, 0, 0); }
    public Location(World welt, double x, double y, double z, float yaw, float pitch) { this.welt = welt; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch; }
    public World getWorld() { return welt; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public void setY(double y) { this.y = y; }
    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
    public Location add(Vector v) { return add(v.getX(), v.getY(), v.getZ()); }
    public Location subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vector toVector() { return new Vector(x, y, z); }
    /**
     * There is no world check here; Paper throws IllegalArgumentException for locations in
     * different worlds.
     */
    public double distanceSquared(Location o) { return toVector().subtract(o.toVector()).lengthSquared(); }
    public Block getBlock() { return new Block(this); }
    public Vector getDirection() {
        double a = Math.toRadians(yaw), b = Math.toRadians(pitch);
        return new Vector(-Math.sin(a) * Math.cos(b), -Math.sin(b), Math.cos(a) * Math.cos(b));
    }
    public Location setDirection(Vector v) {
        double waagrecht = Math.sqrt(v.getX() * v.getX() + v.getZ() * v.getZ());
        if (waagrecht == 0) { pitch = v.getY() > 0 ? -90 : 90; return this; }
        yaw = (float) Math.toDegrees(Math.atan2(-v.getX(), v.getZ()));
        pitch = (float) Math.toDegrees(Math.atan(-v.getY() / waagrecht));
        return this;
    }
    @Override public Location clone() { return new Location(welt, x, y, z, yaw, pitch); }
    /**
     * Prints the world name and coordinates to two places without yaw and pitch, unlike Paper's
     * field-by-field form.
     */
    @Override public String toString() { return welt + " " + World.zahl(x) + " " + World.zahl(y) + " " + World.zahl(z); }
}
