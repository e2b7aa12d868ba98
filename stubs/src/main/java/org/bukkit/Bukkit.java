// Stand-in for Paper's Bukkit: static access to the one stand-in server.
package org.bukkit;

import com.destroystokyo.paper.entity.ai.MobGoals;
import java.util.Collection;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;
    private static final MobGoals ZIELE = new MobGoals();
    public static Server getServer() { return server; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static OfflinePlayer getOfflinePlayerIfCached(String name) { return server.getOfflinePlayerIfCached(name); }
    /**
     * The holder is ignored here, unlike Paper, whose inventory returns it from getHolder.
     */
    public static Inventory createInventory(InventoryHolder besitzer, int groesse, Component titel) { return new Inventory(groesse, titel); }
    public static MobGoals getMobGoals() { return ZIELE; }
    /** Prints one console line of the stand-in server. */
    public static void ausgabe(String zeile) { server.aus.println(zeile); }
    public static String text(Component text) { return text == null ? "" : PlainTextComponentSerializer.plainText().serialize(text); }
}
