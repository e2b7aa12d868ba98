// Stand-in for Paper's BukkitScheduler: tasks run on the tick they are due; timers repeat every period.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    static final class Aufgabe { Plugin plugin; Runnable lauf; long faellig, periode; }
    final List<Aufgabe> aufgaben = new ArrayList<>();
    long tick;

    public void runTask(Plugin plugin, Runnable lauf) { runTaskTimer(plugin, lauf, 1, 0); }
    public void runTaskTimer(Plugin plugin, Runnable lauf, long verzoegerung, long periode) {
        var a = new Aufgabe(); a.plugin = plugin; a.lauf = lauf; a.faellig = tick + Math.max(1, verzoegerung); a.periode = periode; aufgaben.add(a);
    }
    public void abbrechen(Plugin plugin) { aufgaben.removeIf(a -> a.plugin == plugin); }
    /** An exception in a task is printed and the server goes on, as on a real server. */
    public void tick() {
        tick++;
        for (var a : List.copyOf(aufgaben)) {
            if (a.faellig != tick || !aufgaben.contains(a)) continue;
            if (a.periode > 0) a.faellig += a.periode; else aufgaben.remove(a);
            try { a.lauf.run(); } catch (RuntimeException fehler) { fehler.printStackTrace(); }
        }
    }
}
