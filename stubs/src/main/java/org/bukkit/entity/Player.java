// Stand-in for Paper's Player: name, offline-mode UUID, op, permissions, chat, movement keys, teleports with their events.
package org.bukkit.entity;

import java.util.*;
import net.kyori.adventure.text.Component;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.*;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    final String spielername;
    final Set<String> rechte = new HashSet<>();
    boolean op, online;
    Input eingabe = new Input(Set.of());

    public Player(String name, UUID id, Location ort) { spielername = name; this.id = id; einsetzen(EntityType.PLAYER, ort); }
    @Override public String getName() { return spielername; }
    public boolean isOnline() { return online; }
    /** Joining or quitting; a rejoin starts alive where the player left. */
    public void anmelden(boolean an) { online = an; entfernt = !an; if (an && tot) { tot = false; gesundheit = 20; } }
    public boolean isOp() { return op; }
    public void setOp(boolean an) { op = an; }
    public void erlauben(String recht) { rechte.add(recht); }
    /** Ops have every permission; others the granted ones and those whose plugin.yml default allows them. */
    public boolean hasPermission(String recht) {
        if (op || rechte.contains(recht)) return true;
        var standard = Bukkit.getPluginManager().standardRecht(recht);
        return "true".equals(standard) || "not op".equals(standard);
    }
    @Override public void sendMessage(Component nachricht) { Bukkit.ausgabe("[" + spielername + "] " + Bukkit.text(nachricht)); }
    public boolean performCommand(String befehl) { return Bukkit.getServer().dispatch(this, befehl); }
    public Input getCurrentInput() { return eingabe; }
    public void setEingabe(Input tasten) { eingabe = tasten; }
    /** Raises PlayerTeleportEvent, leaves the vehicle, and after a world change raises PlayerChangedWorldEvent. */
    @Override public boolean teleport(Location ziel) {
        var von = getLocation();
        var ereignis = new PlayerTeleportEvent(this, von, ziel.clone());
        Bukkit.getPluginManager().callEvent(ereignis);
        if (ereignis.isCancelled()) return false;
        leaveVehicle(); super.teleport(ereignis.getTo());
        if (von.getWorld() != welt) Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, von.getWorld()));
        return true;
    }
}
