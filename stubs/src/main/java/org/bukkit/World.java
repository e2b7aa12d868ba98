// Stand-in for Paper's World: a flat world (solid below y=64) with entities, difficulty, time and a border.
package org.bukkit;

import java.util.*;
import java.util.function.Consumer;
import org.bukkit.entity.*;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class World {
    final String name;
    public final List<Entity> wesen = new ArrayList<>();
    final WorldBorder grenze = new WorldBorder();
    Difficulty schwierigkeit = Difficulty.NORMAL;
    long zeit;

    public World(String name) { this.name = name; }
    public String getName() { return name; }
    public Difficulty getDifficulty() { return schwierigkeit; }
    public void setDifficulty(Difficulty d) { schwierigkeit = d; }
    public long getFullTime() { return zeit; }
    public WorldBorder getWorldBorder() { return grenze; }
    /**
     * Always the same point, while Paper returns the world's stored spawn.
     */
    public Location getSpawnLocation() { return new Location(this, .5, 64, .5); }
    /**
     * Compares entity positions only, where Paper tests the entities' bounding boxes against the
     * box.
     */
    public List<Entity> getNearbyEntities(Location ort, double x, double y, double z) {
        return wesen.stream().filter(e -> { var o = e.getLocation(); return Math.abs(o.getX() - ort.getX()) <= x && Math.abs(o.getY() - ort.getY()) <= y && Math.abs(o.getZ() - ort.getZ()) <= z; }).toList();
    }
    public <T extends Entity> T spawn(Location ort, Class<T> klasse, Consumer<? super T> vorher) {
        for (var art : EntityType.values()) if (art.getEntityClass() == klasse) return klasse.cast(spawnEntity(ort, art, CreatureSpawnEvent.SpawnReason.CUSTOM, e -> vorher.accept(klasse.cast(e))));
        throw new IllegalArgumentException("Kein Wesen der Klasse " + klasse.getSimpleName());
    }
    /** The consumer runs before the entity joins the world. */
    public Entity spawnEntity(Location ort, EntityType art, CreatureSpawnEvent.SpawnReason grund, Consumer<? super Entity> vorher) {
        Entity neu;
        try { neu = art.getEntityClass().getDeclaredConstructor().newInstance(); } catch (ReflectiveOperationException e) { throw new IllegalArgumentException(art.name(), e); }
        neu.einsetzen(art, ort);
        vorher.accept(neu);
        // No CreatureSpawnEvent is raised and the reason is ignored, unlike Paper, where
        // cancelling that event stops the spawn.
        wesen.add(neu);
        return neu;
    }
    public void spawnParticle(Particle art, Location ort, int anzahl, double dx, double dy, double dz, double extra) { Bukkit.ausgabe("[Partikel] " + art + " x" + anzahl + " bei " + ort); }
    public void playSound(Location ort, Sound ton, float laut, float hoehe) { Bukkit.ausgabe("[Ton] " + ton + " bei " + ort); }
    void tick() { zeit++; for (var e : List.copyOf(wesen)) if (e.isValid() || e.getType() == EntityType.PLAYER) e.tick(); }
    @Override public String toString() { return name; }
    static String zahl(double wert) { return String.format(Locale.ROOT, "%.2f", wert); }
}
