// Stand-in console: starts the stand-in server with the plugin, the Vault economy and BentoBox, and plays a player's part line by line.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;
import net.kyori.adventure.text.format.NamedTextColor;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.view.AnvilView;
import world.bentobox.bentobox.BentoBox;

public final class Konsole {
    public final Server server;
    public final Economy wirtschaft = new Economy();
    final BentoBox box;
    /** The player who acts. */
    public Player spieler;

    /** Registers the economy (unless left out) and BentoBox, loads and enables the plugin from plugin.yml, and lets Alex join. */
    public Konsole(File ordner, PrintStream aus, ClassLoader lader, boolean mitWirtschaft) throws Exception {
        server = new Server(ordner, aus);
        if (mitWirtschaft) server.getServicesManager().register(Economy.class, wirtschaft);
        var plugins = server.getPluginManager();
        box = new BentoBox(server.neueWelt("insel_welt"));
        plugins.hinzufuegen(box, "BentoBox", lader);
        plugins.enablePlugin(box);
        plugins.enablePlugin(plugins.laden(lader));
        zeile("spieler Alex");
    }

    public static void main(String[] args) throws Exception {
        var konsole = new Konsole(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8), Konsole.class.getClassLoader(), true);
        var ein = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String zeile; (zeile = ein.readLine()) != null && !zeile.strip().equals("ende"); ) konsole.zeile(zeile);
        konsole.server.stop();
    }

    /** Carries out one line; then one tick passes. */
    public void zeile(String zeile) {
        var wort = zeile.strip().split(" +");
        var roh = zeile.stripLeading().substring(wort[0].length()).stripLeading();
        var rest = roh.strip();
        try {
            switch (wort[0]) {
                case "" -> {}
                case "konsole" -> server.dispatch(server.konsole, rest);
                case "tab" -> aus("[Tab] " + String.join(" ", server.tab(spieler, roh)));
                case "spieler" -> { var neu = server.getOfflinePlayerIfCached(rest) == null; spieler = server.beitreten(rest); if (neu) box.getIslands().anlegen(spieler); }
                case "verlassen" -> server.verlassen(spieler);
                case "op" -> spieler.setOp(true);
                case "recht" -> spieler.erlauben(rest);
                case "geld" -> wirtschaft.depositPlayer(spieler, Double.parseDouble(rest));
                case "klick" -> { if (spieler.getOpenInventory() != null) rufen(new InventoryClickEvent(spieler.getOpenInventory(), Integer.parseInt(rest))); }
                case "ziehen" -> { if (spieler.getOpenInventory() != null) aus("[Ziehen] " + stand(new InventoryDragEvent(spieler.getOpenInventory()))); }
                case "schliessen" -> spieler.closeInventory();
                case "amboss" -> { if (spieler.getOpenInventory() instanceof AnvilView amboss) { amboss.setRenameText(roh); rufen(new PrepareAnvilEvent(amboss)); aus("[Fenster " + spieler.getName() + "] " + amboss); } }
                case "rechtsklick" -> { var ziel = naechstes(Entity.class, rest, 5, e -> true); if (ziel != null) aus("[Rechtsklick] " + stand(new PlayerInteractEntityEvent(spieler, ziel, EquipmentSlot.HAND))); }
                case "schlagen" -> { var ziel = naechstes(LivingEntity.class, rest, 5, e -> true); if (ziel != null) ziel.damage(1, spieler); }
                case "spawn" -> { var ort = spieler.getLocation().add(spieler.getLocation().getDirection().setY(0).normalize().multiply(2)); ort.setY(Math.max(64, ort.getY())); spieler.getWorld().spawnEntity(ort, EntityType.valueOf(rest.toUpperCase(Locale.ROOT)), CreatureSpawnEvent.SpawnReason.CUSTOM, e -> {}); }
                case "angriff" -> { var feind = naechstes(LivingEntity.class, "", 16, e -> e instanceof Enemy && unmarkiert(e)); if (feind == null) aus("[Angriff] Kein Gegner in der Nähe"); else spieler.damage(Double.parseDouble(rest), feind); }
                case "zielen" -> {
                    var mob = naechstes(Mob.class, "", 16, this::unmarkiert);
                    var ziel = mob == null ? null : mob.getNearbyEntities(16, 16, 16).stream().filter(LivingEntity.class::isInstance).min(naeher(mob.getLocation())).orElse(null);
                    if (ziel != null) aus("[Zielen] " + mob.getName() + " -> " + ziel.getName() + ": " + stand(new EntityTargetEvent(mob, ziel)));
                }
                case "blockaendern" -> { var wesen = naechstes(Entity.class, "", 16, e -> true); if (wesen != null) aus("[Block] " + wesen.getName() + ": " + stand(new EntityChangeBlockEvent(wesen, wesen.getLocation().subtract(0, 1, 0).getBlock()))); }
                case "gehe" -> spieler.teleport(new Location(spieler.getWorld(), Double.parseDouble(wort[1]), Double.parseDouble(wort[2]), Double.parseDouble(wort[3]), wort.length > 4 ? Float.parseFloat(wort[4]) : spieler.getLocation().getYaw(), 0));
                case "welt" -> spieler.teleport(server.getWorld(rest).getSpawnLocation());
                case "eingabe" -> spieler.setEingabe(new Input(new HashSet<>(Arrays.asList(wort).subList(1, wort.length))));
                case "schwierigkeit" -> spieler.getWorld().setDifficulty(Difficulty.valueOf(rest.toUpperCase(Locale.ROOT)));
                case "tick" -> { for (int i = 1; i < Integer.parseInt(rest); i++) server.tick(); }
                case "zeige" -> zeige();
                default -> { if (wort[0].startsWith("/")) spieler.performCommand(zeile.strip().substring(1)); else aus("Unbekannte Eingabe: " + zeile); }
            }
        } catch (RuntimeException fehler) { aus("Fehler: " + fehler); }
        server.tick();
    }

    void zeige() {
        var ort = spieler.getLocation();
        aus("[Zeige] " + spieler.getName() + ": " + ort + " Blick " + ort.getYaw() + (spieler.getVehicle() == null ? "" : ", reitet " + spieler.getVehicle().getName())
            + ", Gesundheit " + spieler.getHealth() + (spieler.isDead() ? " (tot)" : "") + ", Wirkungen " + spieler.getActivePotionEffects() + ", Guthaben " + wirtschaft.format(wirtschaft.getBalance(spieler)));
        for (var welt : server.getWorlds()) for (var e : welt.wesen) if (!unmarkiert(e)) {
            var name = e.customName();
            aus("[Zeige] " + e.getName() + " \"" + Bukkit.text(name) + "\"" + (name == null || name.color() == null ? "" : " " + NamedTextColor.namedColor(name.color().value()))
                + (e.isCustomNameVisible() ? ", Schild an" : ", Schild aus") + ", " + e.getLocation()
                + (e instanceof Sittable s && s.isSitting() ? ", sitzt" : "") + (e instanceof PufferFish p ? ", Puff " + p.getPuffState() : "")
                + (e instanceof Zombie z && !z.isAdult() ? ", Baby" : "") + (e.getPassengers().isEmpty() ? "" : ", trägt " + e.getPassengers().stream().map(Entity::getName).toList()));
        }
    }
    <T extends Entity> T naechstes(Class<T> klasse, String art, double weite, Predicate<T> passt) {
        var hier = spieler.getLocation();
        return spieler.getNearbyEntities(weite, weite, weite).stream().filter(klasse::isInstance).map(klasse::cast)
            .filter(e -> (art.isEmpty() || e.getType().name().equalsIgnoreCase(art)) && e.getLocation().distanceSquared(hier) <= weite * weite && passt.test(e))
            .min(naeher(hier)).orElse(null);
    }
    static Comparator<Entity> naeher(Location ort) { return Comparator.comparingDouble(e -> e.getLocation().distanceSquared(ort)); }
    boolean unmarkiert(Entity e) { return e.getPersistentDataContainer().isEmpty(); }
    void rufen(Event ereignis) { Bukkit.getPluginManager().callEvent(ereignis); }
    String stand(Event ereignis) { rufen(ereignis); return ereignis.isCancelled() ? "abgebrochen" : "steht"; }
    void aus(String zeile) { Bukkit.ausgabe(zeile); }
}
