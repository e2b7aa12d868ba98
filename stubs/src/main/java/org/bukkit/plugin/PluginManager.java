// Stand-in for Paper's PluginManager: loads plugins from plugin.yml, enables and disables them, and runs the event bus.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.*;
import java.util.*;
import org.bukkit.Server;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    record Handler(Plugin plugin, Listener hoerer, Method methode, EventHandler art) {}
    final Server server;
    final List<Handler> handler = new ArrayList<>();
    final Map<String, Plugin> plugins = new LinkedHashMap<>();
    final Map<String, JavaPlugin> befehle = new HashMap<>();
    final Map<String, String> rechte = new HashMap<>();

    public PluginManager(Server server) { this.server = server; }
    public Plugin getPlugin(String name) { return plugins.get(name); }
    public Collection<Plugin> alle() { return plugins.values(); }
    public JavaPlugin befehl(String name) { return befehle.get(name.toLowerCase(Locale.ROOT)); }
    /** The plugin.yml default of a declared permission: true, false, op or not op; null when undeclared. */
    public String standardRecht(String recht) { return rechte.get(recht); }

    /** Reads plugin.yml through the plugin's class loader, creates the main class and registers its commands and permissions. */
    @SuppressWarnings("unchecked")
    public JavaPlugin laden(ClassLoader lader) throws Exception {
        Map<String, Object> beschreibung;
        try (var ein = lader.getResourceAsStream("plugin.yml")) { beschreibung = new Yaml().load(ein); }
        var plugin = (JavaPlugin) Class.forName((String) beschreibung.get("main"), true, lader).getDeclaredConstructor().newInstance();
        var name = (String) beschreibung.get("name");
        hinzufuegen(plugin, name, lader);
        ((Map<String, Object>) beschreibung.getOrDefault("commands", Map.of())).keySet().forEach(b -> befehle.put(b.toLowerCase(Locale.ROOT), plugin));
        ((Map<String, Map<String, Object>>) beschreibung.getOrDefault("permissions", Map.of())).forEach((r, d) -> rechte.put(r, String.valueOf(d.get("default"))));
        return plugin;
    }
    public void hinzufuegen(JavaPlugin plugin, String name, ClassLoader lader) { plugin.init(name, server, lader, new File(server.ordner, "plugins/" + name)); plugins.put(name, plugin); }
    /** An exception in onEnable is logged and disables the plugin, as on a real server. */
    public void enablePlugin(Plugin plugin) {
        try { ((JavaPlugin) plugin).setEnabled(true); }
        catch (RuntimeException | LinkageError fehler) { server.aus.println("[Server] Fehler beim Aktivieren von " + plugin.getName() + ": " + fehler + (fehler.getCause() == null ? "" : " / " + fehler.getCause())); disablePlugin(plugin); }
    }
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        ((JavaPlugin) plugin).setEnabled(false);
        handler.removeIf(h -> h.plugin() == plugin);
        server.getScheduler().abbrechen(plugin);
    }
    public void registerEvents(Listener hoerer, Plugin plugin) {
        for (var methode : hoerer.getClass().getMethods()) {
            var art = methode.getAnnotation(EventHandler.class);
            if (art != null && methode.getParameterCount() == 1) handler.add(new Handler(plugin, hoerer, methode, art));
        }
        handler.sort(Comparator.comparing(h -> h.art().priority()));
    }
    /** Runs the handlers by priority; ignoreCancelled ones are skipped once a Cancellable event is cancelled. */
    public void callEvent(Event ereignis) {
        for (var h : List.copyOf(handler)) {
            if (!h.methode().getParameterTypes()[0].isInstance(ereignis) || (h.art().ignoreCancelled() && ereignis instanceof Cancellable c && c.isCancelled())) continue;
            try { h.methode().invoke(h.hoerer(), ereignis); }
            catch (InvocationTargetException fehler) { fehler.getCause().printStackTrace(server.aus); }
            catch (IllegalAccessException fehler) { throw new IllegalStateException(fehler); }
        }
    }
}
