// Stand-in for Paper's JavaPlugin: name, server, data folder, logger printed to the console, resources from its class loader.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.List;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    String name;
    Server server;
    ClassLoader lader;
    File ordner;
    /**
     * An anonymous logger that writes to the server's stream, not Paper's plugin logger under the
     * server logger.
     */
    final Logger logger = Logger.getAnonymousLogger();
    boolean aktiv;

    public final void init(String name, Server server, ClassLoader lader, File ordner) {
        this.name = name; this.server = server; this.lader = lader; this.ordner = ordner;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            // Prints only the raw message, so parameters and attached exceptions are dropped,
            // unlike Paper's console.
            @Override public void publish(LogRecord eintrag) { server.aus.println("[" + name + "/" + eintrag.getLevel() + "] " + eintrag.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
    }
    @Override public String getName() { return name; }
    @Override public boolean isEnabled() { return aktiv; }
    /** As on a real server: the state changes first, then onEnable or onDisable runs. */
    public final void setEnabled(boolean an) { if (aktiv == an) return; aktiv = an; if (an) onEnable(); else onDisable(); }
    public Server getServer() { return server; }
    public Logger getLogger() { return logger; }
    public File getDataFolder() { return ordner; }
    public InputStream getResource(String datei) { return lader.getResourceAsStream(datei); }
    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender absender, Command befehl, String kurzbefehl, String[] argumente) { return false; }
    public List<String> onTabComplete(CommandSender absender, Command befehl, String kurzbefehl, String[] argumente) { return null; }
}
