// Stand-in for Paper's ConsoleCommandSender: the server console, whose messages are printed.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
    @Override public String getName() { return "CONSOLE"; }
    @Override public void sendMessage(Component nachricht) { Bukkit.ausgabe("[Konsole] " + Bukkit.text(nachricht)); }
}
