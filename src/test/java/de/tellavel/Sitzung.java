/*
 * Wraps one console session per test over a temporary folder. Each zeilen call first clears the
 * shared output buffer, then feeds lines one by one. The helpers read the plugin, the current
 * player, that player's active companion and that player's saved properties file.
 */
package de.tellavel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

import standin.Konsole;

/**
 * Runs the stand-in console with the plugin in a temporary server folder and collects what it prints.
 */
class Sitzung {
    /**
     * Also holds everything printed while the constructor starts the plugin. StartTest reads this
     * before any zeilen call resets it.
     */
    final ByteArrayOutputStream puffer = new ByteArrayOutputStream();
    final Path ordner;
    final Konsole konsole;

    /**
     * The default session has an economy provider and uses the normal class loader.
     */
    Sitzung(Path ordner) throws Exception { this(ordner, true, Sitzung.class.getClassLoader()); }
    Sitzung(Path ordner, boolean wirtschaft, ClassLoader lader) throws Exception {
        this.ordner = ordner;
        // Auto-flush pushes each printed line into the buffer at once.
        konsole = new Konsole(ordner.toFile(), new PrintStream(puffer, true, StandardCharsets.UTF_8), lader, wirtschaft);
    }
    /** Runs the console lines and returns what they printed. */
    String zeilen(String... zeilen) { puffer.reset(); for (var zeile : zeilen) konsole.zeile(zeile); return puffer.toString(StandardCharsets.UTF_8); }
    Begleiter plugin() { return (Begleiter) konsole.server.getPluginManager().getPlugin("Begleiter"); }
    Player spieler() { return konsole.spieler; }
    /**
     * Gives null while the player has no companion out.
     */
    Entity begleiter() { return plugin().aktiv.get(spieler().getUniqueId()); }
    /**
     * The file is named after the current player's UUID. Reading fails if nothing has been saved
     * yet.
     */
    String datei() throws Exception { return Files.readString(ordner.resolve("plugins/Begleiter/" + spieler().getUniqueId() + ".properties")); }
}
