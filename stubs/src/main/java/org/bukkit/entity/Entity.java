// Stand-in for Paper's Entity: position, velocity, gravity, passengers, name, persistent data and flags in a stand-in world.
package org.bukkit.entity;

import java.util.*;
import net.kyori.adventure.text.Component;
import org.bukkit.*;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public class Entity {
    EntityType art;
    World welt;
    Location ort;
    UUID id = UUID.randomUUID();
    Vector tempo = new Vector();
    boolean schwerkraft = true, entfernt, tot, unverwundbar, namenSichtbar;
    int feuer;
    Component name;
    final PersistentDataContainer daten = new PersistentDataContainer();
    final List<Entity> passagiere = new ArrayList<>();
    Entity fahrzeug;

    /** Places a new entity; the world adds it to its list. */
    public void einsetzen(EntityType art, Location ort) { this.art = art; welt = ort.getWorld(); this.ort = ort.clone(); }
    public EntityType getType() { return art; }
    public UUID getUniqueId() { return id; }
    public String getName() { return art.name(); }
    public World getWorld() { return welt; }
    public Location getLocation() { return ort.clone(); }
    public boolean teleport(Location ziel) {
        if (ziel.getWorld() != welt) { welt.wesen.remove(this); welt = ziel.getWorld(); welt.wesen.add(this); }
        setzen(ziel); return true;
    }
    /** Moves the entity and carries its passengers along, one block above it. */
    void setzen(Location neu) {
        ort = neu.clone();
        for (var p : passagiere) { p.welt = welt; p.ort = new Location(welt, ort.getX(), ort.getY() + getHeight(), ort.getZ(), p.ort.getYaw(), p.ort.getPitch()); }
    }
    public void setVelocity(Vector v) { tempo = v.clone(); }
    public void setGravity(boolean an) { schwerkraft = an; }
    public void remove() { eject(); leaveVehicle(); entfernt = true; welt.wesen.remove(this); }
    public boolean isValid() { return !entfernt && !tot; }
    public boolean isDead() { return tot || entfernt; }
    public boolean eject() { passagiere.forEach(p -> p.fahrzeug = null); var hatte = !passagiere.isEmpty(); passagiere.clear(); return hatte; }
    public boolean addPassenger(Entity p) {
        if (p == this || p.fahrzeug != null || p.welt != welt) return false;
        p.fahrzeug = this; passagiere.add(p); setzen(ort); return true;
    }
    public boolean leaveVehicle() { if (fahrzeug == null) return false; fahrzeug.passagiere.remove(this); fahrzeug = null; return true; }
    public List<Entity> getPassengers() { return List.copyOf(passagiere); }
    public boolean isInsideVehicle() { return fahrzeug != null; }
    public Entity getVehicle() { return fahrzeug; }
    public void customName(Component name) { this.name = name; }
    public Component customName() { return name; }
    public void setCustomNameVisible(boolean an) { namenSichtbar = an; }
    public boolean isCustomNameVisible() { return namenSichtbar; }
    public PersistentDataContainer getPersistentDataContainer() { return daten; }
    /** The stand-in saves no world and plays no entity sounds, so these three are not kept. */
    public void setPersistent(boolean an) {}
    public void setInvulnerable(boolean an) { unverwundbar = an; }
    public boolean isInvulnerable() { return unverwundbar; }
    public void setSilent(boolean an) {}
    public void setVisualFire(boolean an) {}
    public int getFireTicks() { return feuer; }
    public void setFireTicks(int ticks) { feuer = ticks; }
    public double getHeight() { return art == EntityType.GIANT ? 12 : art == EntityType.PLAYER ? 1.8 : 1; }
    public List<Entity> getNearbyEntities(double x, double y, double z) { var liste = new ArrayList<>(welt.getNearbyEntities(ort, x, y, z)); liste.remove(this); return liste; }

    /** One tick: the velocity moves it where the blocks ahead are passable and inside the border, gravity pulls it onto the ground (y=64). */
    public void tick() {
        if (feuer > 0) feuer--;
        if (fahrzeug != null) return;
        var ziel = ort.clone().add(tempo);
        if (tempo.lengthSquared() > 0 && ziel.getBlock().isPassable() && ziel.clone().add(0, 1, 0).getBlock().isPassable() && welt.getWorldBorder().isInside(ziel)) setzen(ziel);
        if (schwerkraft && ort.getY() > 64) { var unten = ort.clone(); unten.setY(Math.max(64, ort.getY() - .4)); setzen(unten); }
    }
}
