// Stand-in for Paper's Vector: a mutable 3D vector.
package org.bukkit.util;

/**
 * No equals or hashCode here, so vectors compare by identity, unlike Bukkit's Vector.
 */
public class Vector implements Cloneable {
    double x, y, z;
    public Vector() {}
    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector setY(double y) { this.y = y; return this; }
    public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
    public Vector subtract(Vector v) { x -= v.x; y -= v.y; z -= v.z; return this; }
    public Vector multiply(double f) { x *= f; y *= f; z *= f; return this; }
    public double lengthSquared() { return x * x + y * y + z * z; }
    public double length() { return Math.sqrt(lengthSquared()); }
    public Vector normalize() { return multiply(1 / length()); }
    public Vector rotateAroundY(double winkel) {
        double c = Math.cos(winkel), s = Math.sin(winkel), neuX = c * x + s * z;
        z = -s * x + c * z; x = neuX; return this;
    }
    @Override public Vector clone() { return new Vector(x, y, z); }
}
