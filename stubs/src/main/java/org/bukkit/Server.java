// Stand-in for Paper's Server: one in-process server with worlds, players, plugins, commands and a ticking clock.
package org.bukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.kyori.adventure.text.Component;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final PrintStream aus;
    public final File ordner;
    public final ConsoleCommandSender konsole = new ConsoleCommandSender();
    final Map<String, World> welten = new LinkedHashMap<>();
    /** Every player who has joined, online or not, by name. */
    final Map<String, Player> spieler = new LinkedHashMap<>();
    final PluginManager plugins = new PluginManager(this);
    final ServicesManager dienste = new ServicesManager();
    final BukkitScheduler planer = new BukkitScheduler();
    long letzterTick = System.nanoTime();

    public Server(File ordner, PrintStream aus) {
        this.ordner = ordner; this.aus = aus; Bukkit.server = this;
        for (var name : List.of("world", "world_nether", "world_the_end", "kzso_hub")) neueWelt(name);
    }
    public World neueWelt(String name) { return welten.computeIfAbsent(name, World::new); }
    public World getWorld(String name) { return welten.get(name); }
    public Collection<World> getWorlds() { return welten.values(); }
    public PluginManager getPluginManager() { return plugins; }
    public ServicesManager getServicesManager() { return dienste; }
    public BukkitScheduler getScheduler() { return planer; }
    public Collection<Player> getOnlinePlayers() { return spieler.values().stream().filter(Player::isOnline).toList(); }
    public Player getPlayerExact(String name) { var p = spieler.get(name); return p != null && p.isOnline() ? p : null; }
    public OfflinePlayer getOfflinePlayerIfCached(String name) { return spieler.get(name); }

    /** A player joins at the world spawn, or rejoins where they left; the UUID is the offline-mode one from the name. */
    public Player beitreten(String name) {
        var id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        var p = spieler.computeIfAbsent(name, n -> new Player(n, id, welten.get("world").getSpawnLocation()));
        if (!p.isOnline()) { p.anmelden(true); p.getWorld().wesen.add(p); }
        return p;
    }
    public void verlassen(Player p) {
        p.closeInventory(); p.leaveVehicle();
        plugins.callEvent(new PlayerQuitEvent(p));
        p.anmelden(false); p.getWorld().wesen.remove(p);
    }
    public boolean dispatch(CommandSender absender, String zeile) {
        var teile = zeile.strip().split(" +");
        var plugin = befehl(teile[0]);
        if (plugin == null) { absender.sendMessage(Component.text("Unbekannter Befehl.")); return false; }
        try { return plugin.onCommand(absender, new Command(teile[0].toLowerCase(Locale.ROOT)), teile[0], Arrays.copyOfRange(teile, 1, teile.length)); }
        catch (RuntimeException fehler) { fehler.printStackTrace(aus); return false; }
    }
    /** The partial line keeps its empty last word, so "befehl " completes the first argument. */
    public List<String> tab(CommandSender absender, String zeile) {
        var teile = zeile.split(" ", -1);
        var plugin = befehl(teile[0]);
        var liste = plugin == null || teile.length < 2 ? null : plugin.onTabComplete(absender, new Command(teile[0].toLowerCase(Locale.ROOT)), teile[0], Arrays.copyOfRange(teile, 1, teile.length));
        return liste == null ? List.of() : liste;
    }
    /** The enabled plugin that declares the command, or null. */
    JavaPlugin befehl(String name) { var plugin = plugins.befehl(name); return plugin != null && plugin.isEnabled() ? plugin : null; }
    /** One tick every 50 ms, as on a real server: tasks, then every world and its entities. */
    public void tick() {
        try { Thread.sleep(Math.max(0, 50 - (System.nanoTime() - letzterTick) / 1_000_000)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        letzterTick = System.nanoTime();
        planer.tick();
        for (var welt : welten.values()) welt.tick();
    }
    public void stop() { for (var p : new ArrayList<>(plugins.alle())) plugins.disablePlugin(p); }
}
