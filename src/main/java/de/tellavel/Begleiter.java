/*
 * Runs a companion-pet system on a Bukkit server with Vault for money and, when present, BentoBox
 * for island rights. Players buy or receive creatures from a catalogue read from tiere.txt and
 * pick one as active. A repeating task then spawns that creature beside them and makes it follow,
 * fight, carry them or grant potion effects. Per-player ownership, choice and looks live in
 * UUID-keyed maps that laden fills lazily from one properties file per player, and speichern
 * writes back after each change; callers undo their in-memory change when the write fails.
 * Commands and chest menus feed the same methods, and event handlers keep marked entities out of
 * damage, targeting and block changes.
 */
package de.tellavel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Enemy;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Panda;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.PufferFish;
import org.bukkit.entity.Sittable;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WanderingTrader;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MenuType;
import org.bukkit.inventory.view.AnvilView;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

import world.bentobox.bentobox.BentoBox;
import world.bentobox.bentobox.managers.IslandsManager;

/**
 * Plugin main class that is also its own event listener, registered in onEnable. Every piece of
 * per-player state is a map or set keyed by the player's UUID. laden must have run for a player
 * before any code calls besitz.get(id) or aussehen.get(id) for them, because those lookups are not
 * null-checked.
 */
public final class Begleiter extends JavaPlugin implements Listener {
    /**
     * Catalogue id of the rank gift for VIP holders. It cannot be bought, it is the only creature
     * with the ball-form option, and folgen moves it with a hopping teleport instead of the usual
     * steps.
     */
    static final String VIP_TIER = "blubb";
    /**
     * Catalogue id of the OP gift. It always shows its catalogue name, gives effects at amplifier
     * 1 except night vision, and can cancel one lethal hit per cooldown in kampf.
     */
    static final String MARIA = "maria";

    /**
     * Looks for one creature: a custom name (empty means the catalogue name), a NamedTextColor
     * key, nametag visibility, and whether a pufferfish is shown fully puffed.
     */
    record Aussehen(String name, String farbe, boolean schild, boolean kugel) {}

    /**
     * Fallback used whenever a player has no stored look for a creature, and the value written by
     * the "standard" reset.
     */
    static final Aussehen STANDARD = new Aussehen("", "white", true, true);

    /**
     * One catalogue row. effekte holds potion effect key names, reiten is compared only against
     * "NONE" and "AIR", and schaden is the hit damage, which angreifen raises to at least 1.
     */
    record Tier(String id, String name, EntityType type, int preis, String[] effekte,
                String reiten, int schaden) {}

    /**
     * Remembers which chest a player has open and which creatures fill slots 0 onward, so a raw
     * click slot maps straight back to a Tier.
     */
    record Menu(String mode, List<Tier> items) {}

    /**
     * Catalogue keyed by id in file order, filled once in onEnable and only read afterwards.
     */
    final Map<String, Tier> tiere = new LinkedHashMap<>();
    /**
     * Spawned companion per player. entfernen removes the entry, despawns the entity and clears
     * its movement state in one step.
     */
    final Map<UUID, Entity> aktiv = new HashMap<>();
    final Map<UUID, Menu> menus = new HashMap<>();
    /**
     * Anvil rename windows that are open; while a player has an entry, clicks and drags in that
     * view are cancelled and handled by click.
     */
    final Map<UUID, InventoryView> namensfenster = new HashMap<>();
    /**
     * The sixteen NamedTextColor names. The index matches the dye list in steuerung, and pflege
     * cycles through them for the rainbow name.
     */
    static final List<String> FARBEN = List.of("black", "dark_blue", "dark_green",
        "dark_aqua", "dark_red", "dark_purple", "gold", "gray", "dark_gray", "blue",
        "green", "aqua", "red", "light_purple", "yellow", "white");
    /**
     * Timestamps in epoch milliseconds: angriff is the next allowed companion hit, leben is the
     * end of the rescue cooldown, and flug is the end of the current flight.
     */
    final Map<UUID, Long> angriff = new HashMap<>(), leben = new HashMap<>(), flug = new HashMap<>();
    /**
     * Owned creature ids; a player having an entry here is what marks them as loaded.
     */
    final Map<UUID, Set<String>> besitz = new HashMap<>();
    /**
     * Saved active choice. A preview in testtiere overrides it without being saved.
     */
    final Map<UUID, String> auswahl = new HashMap<>();
    final Set<UUID> bobFreigaben = new HashSet<>();
    final Map<UUID, String> zombieForm = new HashMap<>();
    final Set<UUID> kopfstand = new HashSet<>(), regenbogen = new HashSet<>();
    /**
     * naechsterSpawn is the earliest time pflege may try another spawn. It is 500 ms after a
     * normal attempt and 10 s after a failed one.
     */
    final Map<UUID, String> testtiere = new HashMap<>(); final Map<UUID, Long> naechsterSpawn = new HashMap<>();
    /**
     * folgt holds players whose companion is currently catching up (see the distance hysteresis in
     * folgen); wartet holds players whose companion was told to stay.
     */
    final Set<UUID> folgt = new HashSet<>(), wartet = new HashSet<>();
    /**
     * pfadAktualisierung throttles pathfinder calls, blubbSprung stores the current hop height to
     * subtract when finding the ground again, and Kampfziel is a fight target with an expiry time.
     * begleitertreffer is true only while a companion's own hit is being applied. FOLGEWINKEL
     * lists the angles folgeziel tries, in order.
     */
    final Map<UUID,Long> pfadAktualisierung = new HashMap<>(); final Map<UUID,Double> blubbSprung = new HashMap<>(); record Kampfziel(LivingEntity mob,long bis) {} final Map<UUID,Kampfziel> kampfziele = new HashMap<>(); boolean begleitertreffer; static final double[] FOLGEWINKEL={0,55,-55,110,-110,180}; final Map<UUID,Map<String,Aussehen>> aussehen = new HashMap<>(); NamespacedKey marker; Economy economy;

    /**
     * The economy must be found before anything else; without it the plugin disables itself before
     * loading the catalogue or registering events.
     */
    @Override public void onEnable() {
        marker = new NamespacedKey(this, "figur");
        var provider = getServer().getServicesManager().getRegistration(Economy.class);
        if (provider == null) { getLogger().severe("Kein Vault-Wirtschaftsanbieter gefunden."); getServer().getPluginManager().disablePlugin(this); return; }
        economy = provider.getProvider();
        try (var text = new BufferedReader(new InputStreamReader(Objects.requireNonNull(getResource("tiere.txt")), StandardCharsets.UTF_8))) {
            // Each non-blank line reads id|name|ENTITY_TYPE|price|effect,effect|ride|damage. The
            // -1 limit keeps trailing empty fields, so an empty effect list gives one empty
            // string, which later loops skip. A bad type name or number throws and aborts
            // enabling.
            text.lines().filter(line -> !line.isBlank()).forEach(line -> { var part=line.split("\\|",-1); tiere.put(part[0],new Tier(part[0],part[1],EntityType.valueOf(part[2]),Integer.parseInt(part[3]),part[4].split(","),part[5],Integer.parseInt(part[6]))); });
            Files.createDirectories(getDataFolder().toPath());
        } catch (IOException | RuntimeException error) { throw new IllegalStateException("Tierkatalog konnte nicht geladen werden", error); }
        // pflege runs every 2 ticks, starting 1 tick after enable.
        getServer().getPluginManager().registerEvents(this, this); getServer().getScheduler().runTaskTimer(this, this::pflege, 1L, 2L);
    }
    /**
     * Companions are spawned non-persistent; removing them here as well keeps none in loaded
     * chunks across a shutdown.
     */
    @Override public void onDisable() { aktiv.values().forEach(Entity::remove); aktiv.clear(); }
    Path datei(UUID id) { return getDataFolder().toPath().resolve(id + ".properties"); }
    /**
     * Returns immediately when the player is already cached, so repeated calls cost nothing. A
     * missing file gives defaults: nothing owned, normal zombie form, all flags off.
     */
    void laden(UUID id) throws IOException {
        if (besitz.containsKey(id)) return;
        var daten = new Properties();
        if (Files.exists(datei(id))) try (var eingabe = Files.newInputStream(datei(id))) { daten.load(eingabe); }
        // Ids no longer in the catalogue are dropped silently, so removing a row from tiere.txt
        // removes it from every collection on the next load.
        if (Boolean.parseBoolean(daten.getProperty("bob"))) bobFreigaben.add(id); zombieForm.put(id,daten.getProperty("zombie-form","normal")); if(Boolean.parseBoolean(daten.getProperty("kopfstand")))kopfstand.add(id); if(Boolean.parseBoolean(daten.getProperty("regenbogen")))regenbogen.add(id); var gueltig = new HashSet<String>(); for (var einzel : daten.getProperty("besitz","").split(",")) if (tiere.containsKey(einzel)) gueltig.add(einzel);
        // Looks are rebuilt only for owned ids, and each missing key falls back to the same values
        // as STANDARD.
        var geladeneAussehen=new HashMap<String,Aussehen>(); for (var tierId : gueltig) { var p="aussehen."+tierId+"."; geladeneAussehen.put(tierId,new Aussehen(daten.getProperty(p+"name",""),daten.getProperty(p+"farbe","white"),Boolean.parseBoolean(daten.getProperty(p+"schild","true")),Boolean.parseBoolean(daten.getProperty(p+"kugel","true")))); }
        aussehen.put(id,geladeneAussehen); besitz.put(id, gueltig);
        // The saved choice is restored only if it is still owned; otherwise the player starts with
        // no companion.
        var wahl = daten.getProperty("aktiv",""); if (gueltig.contains(wahl)) auswahl.put(id, wahl);
    }
    /**
     * Requires besitz to hold an entry for id, so laden must come first. Ids are written sorted
     * through the TreeSet so the file does not depend on set order.
     */
    void speichern(UUID id) throws IOException {
        var daten = new Properties(); daten.setProperty("besitz", String.join(",", new TreeSet<>(besitz.get(id))));
        daten.setProperty("aktiv", auswahl.getOrDefault(id, "")); daten.setProperty("bob",Boolean.toString(bobFreigaben.contains(id))); daten.setProperty("zombie-form",zombieForm.getOrDefault(id,"normal")); daten.setProperty("kopfstand",Boolean.toString(kopfstand.contains(id))); daten.setProperty("regenbogen",Boolean.toString(regenbogen.contains(id))); aussehen.getOrDefault(id,Map.of()).forEach((tierId,eigenschaften)->{var p="aussehen."+tierId+"."; daten.setProperty(p+"name",eigenschaften.name()); daten.setProperty(p+"farbe",eigenschaften.farbe()); daten.setProperty(p+"schild",Boolean.toString(eigenschaften.schild())); daten.setProperty(p+"kugel",Boolean.toString(eigenschaften.kugel()));});
        // The temp file is made in the same folder so the move can be atomic. A reader sees the
        // old or the new file but never a half-written one.
        var temp = Files.createTempFile(getDataFolder().toPath(), "tier-", ".tmp");
        // After a successful move the temp path no longer exists, so the cleanup in finally only
        // removes a leftover when writing or moving failed.
        try { try (var ausgabe = Files.newOutputStream(temp)) { daten.store(ausgabe, null); } Files.move(temp, datei(id), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING); }
        finally { Files.deleteIfExists(temp); }
    }

    void text(Player spieler, String mitteilung) { spieler.sendMessage(Component.text(mitteilung)); }
    /**
     * Companions are suppressed in this world: tieraktion refuses it, and kampf ignores hostile
     * hits on players here.
     */
    boolean hub(Player spieler) { return spieler.getWorld().getName().equals("kzso_hub"); }
    boolean survival(Player spieler) { return Set.of("world","world_nether","world_the_end").contains(spieler.getWorld().getName()); }
    /**
     * Allows riding, fighting and movement targets only in the player's own world and outside the
     * hub. If BentoBox is enabled and gives an answer, that answer decides; otherwise only the
     * three survival worlds qualify.
     */
    boolean tieraktion(Player spieler, Location ziel) { if(ziel.getWorld()!=spieler.getWorld() || hub(spieler))return false; var bento=Bukkit.getPluginManager().getPlugin("BentoBox"); if(bento!=null && bento.isEnabled()){var insel=Inselrechte.erlaubt(bento,spieler,ziel); if(insel!=null)return insel;} return survival(spieler); }
    /**
     * Returns null when the target is not in a BentoBox world, so the caller falls back to the
     * survival check. Otherwise it returns true only if the player stands on a protected island
     * they belong to and the target lies on that same island.
     */
    private static final class Inselrechte { static Boolean erlaubt(Plugin bento,Player spieler,Location ziel){ BentoBox box=(BentoBox)bento; if(!box.getIWM().inWorld(ziel.getWorld()))return null; IslandsManager manager=box.getIslands(); var quelle=manager.getProtectedIslandAt(spieler.getLocation()); return quelle.isPresent()&&quelle.get().getMemberSet().contains(spieler.getUniqueId())&&quelle.equals(manager.getProtectedIslandAt(ziel)); }}
    /**
     * Reads the tag set on spawn: "haendler" for a merchant, the owner's UUID string for a
     * companion, and null for any other entity.
     */
    String mark(Entity wesen) { return wesen.getPersistentDataContainer().get(marker, PersistentDataType.STRING); }
    /**
     * Passengers are ejected before removal so a rider is not left inside a vanished entity.
     * Ownership and choice stay, so pflege spawns a fresh companion on a later tick unless
     * naechsterSpawn holds it back.
     */
    void entfernen(UUID spieler) { var wesen = aktiv.remove(spieler); if(wesen!=null){wesen.eject();wesen.remove();} flug.remove(spieler); naechsterSpawn.remove(spieler); folgt.remove(spieler); wartet.remove(spieler); pfadAktualisierung.remove(spieler); blubbSprung.remove(spieler); kampfziele.remove(spieler); }
    /**
     * The preview takes priority over the saved choice. The result is null when neither is set.
     */
    Tier aktivesTier(UUID spieler) { return tiere.get(testtiere.getOrDefault(spieler, auswahl.get(spieler))); }

    /**
     * The console may only clear a collection. Every other path needs an online player with the
     * use permission and loads their data first, so the later besitz and aussehen lookups find
     * entries.
     */
    @Override public boolean onCommand(CommandSender absender, Command befehl, String kurzbefehl, String[] argumente) {
        if(absender instanceof ConsoleCommandSender && befehl.getName().equals("begleiteradmin") && argumente.length==2 && argumente[0].equalsIgnoreCase("sammlung-leeren")){sammlungLeeren(absender,argumente[1]);return true;}
        if(!(absender instanceof Player spieler))return true;
        if(!spieler.hasPermission("kzso.begleiter.use"))return true;
        try{laden(spieler.getUniqueId());}catch(IOException e){text(spieler,"Deine Sammlung ist gerade nicht verfügbar.");return true;}

        if (befehl.getName().equals("begleiteradmin")) {
            if (!istOp(spieler)) { text(spieler,"Dieser Befehl ist nur für OPs."); return true; }
            if (argumente.length == 1 && argumente[0].equalsIgnoreCase("haendler")) haendler(spieler);
            else if (argumente.length == 2 && argumente[0].equalsIgnoreCase("sammlung-leeren")) sammlungLeeren(spieler,argumente[1]);
            else if (argumente.length == 2 && argumente[0].equalsIgnoreCase("bob")) bob(spieler,argumente[1]);
            else if (argumente.length == 1 && argumente[0].equalsIgnoreCase("testen")) menu(spieler,"testen");
            else if (argumente.length == 2 && argumente[0].equalsIgnoreCase("testen")) { var testId=argumente[1].toLowerCase(Locale.ROOT); if(tiere.containsKey(testId))testen(spieler,testId); else text(spieler,"Unbekannte Tier-ID. /begleiteradmin testen zeigt alle Tiere."); }
            else text(spieler,"/begleiteradmin haendler · /begleiteradmin testen [Tier-ID] · /begleiteradmin bob <Spieler>");
            return true;
        }
        // A bare /begleiter opens the main control menu.
        var aktion = argumente.length == 0 ? "haupt" : argumente[0].toLowerCase(Locale.ROOT);
        switch (aktion) {
            case "haupt","laden","sammlung","farben" -> menu(spieler,aktion);
            case "freischalten" -> { if(argumente.length==1) rangtiere(spieler); else { var gewählt=tiere.get(argumente[1].toLowerCase(Locale.ROOT)); if(gewählt==null)text(spieler,"Unbekannter Begleiter. /begleiter zeigt dir den Tierladen."); else kaufen(spieler,gewählt); } }
            // While a preview is active, "weg" only ends the preview and keeps the saved choice.
            // Without a preview it deselects and saves through waehlen(null).
            case "weg" -> {UUID spielerId=spieler.getUniqueId(); if(testtiere.remove(spielerId)!=null){entfernen(spielerId);text(spieler,"Vorschau beendet.");}else waehlen(spieler,null);}
            case "aussehen" -> { if(argumente.length==1) menu(spieler,"aussehen"); else anpassen(spieler,argumente); }
            case "reiten" -> reiten(spieler);
            case "warten" -> warten(spieler);
            default -> text(spieler,"/begleiter · /begleiter freischalten [Tier-ID] · /begleiter sammlung · /begleiter aussehen · /begleiter reiten · /begleiter weg");
        }
        return true;
    }
    /**
     * Also accepts players who are offline but cached by name. If saving fails, both owned ids and
     * choice are put back. On success only ids and choice are cleared; looks and flags stay, and
     * any preview and spawned companion are removed.
     */
    void sammlungLeeren(CommandSender admin,String zielname){Player online=Bukkit.getPlayerExact(zielname);OfflinePlayer gefunden=online!=null?online:Bukkit.getOfflinePlayerIfCached(zielname);if(gefunden==null){admin.sendMessage(Component.text("Spieler nicht gefunden."));return;}UUID id=gefunden.getUniqueId();try{laden(id);Set<String> alt=new HashSet<>(besitz.get(id));String alteWahl=auswahl.remove(id);besitz.get(id).clear();try{speichern(id);}catch(IOException error){besitz.get(id).addAll(alt);if(alteWahl!=null)auswahl.put(id,alteWahl);throw error;}testtiere.remove(id);entfernen(id);if(online!=null)online.closeInventory();admin.sendMessage(Component.text("Tiersammlung von "+zielname+" geleert: "+alt.size()));}catch(IOException error){admin.sendMessage(Component.text("Die Sammlung konnte nicht gespeichert werden."));}}
    @Override public List<String> onTabComplete(CommandSender absender, Command befehl, String alias, String[] argumente) {
        // Non-players and empty argument arrays get no suggestions.
        if (!(absender instanceof Player spieler) || argumente.length == 0) return List.of();
        List<String> vorschläge = List.of();
        if (befehl.getName().equals("begleiteradmin")) { if(!istOp(spieler))return List.of(); if(argumente.length==1)vorschläge=List.of("haendler","testen","bob"); if(argumente.length==2&&argumente[0].equalsIgnoreCase("bob"))vorschläge=Bukkit.getOnlinePlayers().stream().map(Player::getName).toList(); if(argumente.length==2&&argumente[0].equalsIgnoreCase("testen"))vorschläge=new ArrayList<>(tiere.keySet());}
        else if (argumente.length == 1) vorschläge = List.of("laden","sammlung","freischalten","aussehen","reiten","weg");
        else if (argumente.length == 2 && argumente[0].equalsIgnoreCase("freischalten")) vorschläge = tiere.keySet().stream().filter(id -> !id.equals(VIP_TIER) || hatVip(spieler)).toList();
        else if (argumente.length == 2 && argumente[0].equalsIgnoreCase("aussehen")) vorschläge = List.of("name","farbe","schild","form","standard");
        // Only the last, partly typed argument filters the list, case-insensitively; for example
        // "fr" keeps "freischalten".
        String eingabe = argumente[argumente.length - 1].toLowerCase(Locale.ROOT);
        return vorschläge.stream().filter(v -> v.toLowerCase(Locale.ROOT).startsWith(eingabe)).toList();
    }
    boolean istOp(Player s){return s.isOp()||s.hasPermission("group.op");}
    /**
     * OPs count as VIP, so every check that uses hatVip also passes for them.
     */
    boolean hatVip(Player s){return istOp(s)||s.hasPermission("group.vip")||s.hasPermission("kzso.begleiter.vip");}
    /**
     * A creature is free when it is the VIP gift and the player has VIP, or it is the OP gift and
     * the player is OP.
     */
    boolean istGeschenk(Player s,Tier t){return(t.id().equals(VIP_TIER)&&hatVip(s))||(t.id().equals(MARIA)&&istOp(s));}
    /**
     * Adds only the gifts the player lacks; OPs get both, VIPs get one. The additions are removed
     * again if saving fails, so memory and file stay in step.
     */
    void rangtiere(Player s){if(!hatVip(s)){text(s,"Mit VIP kannst du Kapitän Blubb gratis freischalten. /begleiter öffnet den Tierladen.");return;}List<String> kandidaten=istOp(s)?List.of(VIP_TIER,MARIA):List.of(VIP_TIER);UUID id=s.getUniqueId();List<String> neu=kandidaten.stream().filter(tier->!besitz.get(id).contains(tier)).toList();if(neu.isEmpty()){text(s,"Deine Ranggeschenke sind bereits in deiner Sammlung.");return;}besitz.get(id).addAll(neu);try{speichern(id);}catch(IOException fehler){besitz.get(id).removeAll(neu);text(s,"Ranggeschenke konnten gerade nicht gespeichert werden.");return;}text(s,"Gratis freigeschaltet: "+String.join(", ",neu.stream().map(tier->tiere.get(tier).name()).toList())+". Öffne /begleiter sammlung.");}

    /**
     * Takes arguments in command form: [0] is "aussehen", [1] the option, and the rest joined by
     * spaces is the value. For example, "aussehen name Rote Kugel" gives wert "Rote Kugel". The
     * change applies to the preview creature when one is active.
     */
    void anpassen(Player spieler,String[] argumente){
        UUID id=spieler.getUniqueId();String tierId=testtiere.getOrDefault(id,auswahl.get(id));
        if(tierId==null){text(spieler,"Wähle zuerst einen Begleiter in /begleiter sammlung.");return;}
        if(argumente.length<2){text(spieler,"/begleiter aussehen name <Name> · farbe <Minecraft-Farbe> · schild · standard"+(tierId.equals(VIP_TIER)?" · form (Kugel/klein)":""));return;}
        Map<String,Aussehen> auswahlFormen=aussehen.get(id);Aussehen alt=auswahlFormen.getOrDefault(tierId,STANDARD);String wert=String.join(" ",Arrays.copyOfRange(argumente,2,argumente.length)).strip();Aussehen neu;
        switch(argumente[1].toLowerCase(Locale.ROOT)){
            // Length is counted in code points, so an emoji counts as one of the 32. Control
            // characters, format characters and the section sign used for legacy colour codes are
            // rejected.
            case "name" -> {if(tierId.equals(MARIA)){text(spieler,"Maria behält ihren Namen. Ihre Namensfarbe kannst du ändern.");return;}if(wert.isEmpty()||wert.codePointCount(0,wert.length())>32||wert.codePoints().anyMatch(c->Character.isISOControl(c)||Character.getType(c)==Character.FORMAT||c=='\u00A7')){text(spieler,"Der Name muss 1 bis 32 sichtbare Zeichen haben.");return;}neu=new Aussehen(wert,alt.farbe(),alt.schild(),alt.kugel());}
            // The colour must be a NamedTextColor key, such as "gold"; "#ffaa00" is refused.
            case "farbe" -> {String farbe=wert.toLowerCase(Locale.ROOT);if(NamedTextColor.NAMES.value(farbe)==null){text(spieler,"Verwende eine Minecraft-Farbe, z. B. gold, aqua, light_purple oder red.");return;}neu=new Aussehen(alt.name(),farbe,alt.schild(),alt.kugel());}
            case "schild" -> neu=new Aussehen(alt.name(),alt.farbe(),!alt.schild(),alt.kugel());
            case "form" -> {if(!tierId.equals(VIP_TIER)){text(spieler,"Die Kugelform ist nur für Kapitän Blubb verfügbar.");return;}neu=new Aussehen(alt.name(),alt.farbe(),alt.schild(),!alt.kugel());}
            // Only valid while the active creature is "zombie", and "bob" additionally needs the
            // OP release. The form is saved and the companion despawned, so pflege respawns it
            // with the new shape. Looks are not touched, hence the early return.
            case "zombie" -> {if(tierId.equals("zombie")&&List.of("klein","normal","bob").contains(wert)){if(wert.equals("bob")&&!bobFreigaben.contains(id)){text(spieler,"Bob braucht eine OP-Freigabe.");return;}var vorher=zombieForm.put(id,wert);try{speichern(id);}catch(IOException fehler){zombieForm.put(id,vorher);text(spieler,"Form konnte nicht gespeichert werden.");return;}entfernen(id);}return;}
            // The rainbow name is free to toggle; the headstand costs 100 when switched on.
            case "regenbogen" -> {kosmetik(spieler,regenbogen,false);return;}
            case "kopfstand" -> {kosmetik(spieler,kopfstand,true);return;}
            case "standard" -> neu=STANDARD;
            default -> {text(spieler,"/begleiter aussehen zeigt alle Optionen.");return;}
        }
        // The new look is stored and saved, then put back to the old one if the write fails. Only
        // after a successful save is a live companion redrawn.
        auswahlFormen.put(tierId,neu);try{speichern(id);}catch(IOException fehler){auswahlFormen.put(tierId,alt);text(spieler,"Aussehen konnte nicht gespeichert werden.");return;}Entity wesen=aktiv.get(id);if(wesen!=null&&wesen.isValid())darstellen(wesen,tiere.get(tierId),neu);text(spieler,"Aussehen gespeichert.");
    }
    /**
     * The target must be online because the name is resolved with getPlayerExact. A failed save
     * undoes the release.
     */
    void bob(Player admin,String zielname){Player ziel=Bukkit.getPlayerExact(zielname);if(ziel==null){text(admin,"Der Spieler muss für die Freigabe online sein.");return;}UUID id=ziel.getUniqueId();try{laden(id);if(!bobFreigaben.add(id)){text(admin,"Bob ist bereits freigegeben.");return;}try{speichern(id);}catch(IOException fehler){bobFreigaben.remove(id);throw fehler;}}catch(IOException fehler){text(admin,"Freigabe konnte nicht gespeichert werden.");return;}text(admin,"Bob ist freigegeben für "+ziel.getName()+".");text(ziel,"Bob ist als Zombie-Form freigegeben.");}
    /**
     * Money is taken only when a paid option is switched on, and refunded if the save fails. The
     * companion is respawned afterwards so its name is drawn fresh, which also restores the name
     * after the headstand is switched off.
     */
    void kosmetik(Player spieler,Set<UUID> liste,boolean kostenpflichtig){UUID id=spieler.getUniqueId();boolean neu=!liste.contains(id);if(kostenpflichtig&&neu&&(!economy.has(spieler,100)||!economy.withdrawPlayer(spieler,100).transactionSuccess())){text(spieler,"Kopfstand kostet 100. Dein Guthaben reicht nicht.");return;}if(neu)liste.add(id);else liste.remove(id);try{speichern(id);}catch(IOException fehler){if(neu)liste.remove(id);else liste.add(id);if(kostenpflichtig&&neu)economy.depositPlayer(spieler,100);text(spieler,"Die Änderung konnte nicht gespeichert werden.");return;}entfernen(id);text(spieler,neu?"Darstellung aktiviert.":"Darstellung deaktiviert.");}

    Component tiername(Tier tier, Aussehen stil) {
        // The OP gift ignores any stored custom name. An empty name also falls back to the
        // catalogue name.
        var anzeige = !tier.id().equals(MARIA) && !stil.name().isEmpty() ? stil.name() : tier.name();
        return Component.text(anzeige, NamedTextColor.NAMES.value(stil.farbe()));
    }
    /**
     * A Giant is always labelled "Bob", keeping only the chosen colour. Puff state 2 is the fully
     * inflated pufferfish and 0 the flat one.
     */
    void darstellen(Entity wesen,Tier tier,Aussehen stil){wesen.customName(wesen instanceof Giant?Component.text("Bob",NamedTextColor.NAMES.value(stil.farbe())):tiername(tier,stil));wesen.setCustomNameVisible(stil.schild());if(wesen instanceof PufferFish kugel)kugel.setPuffState(stil.kugel()?2:0);}
    /**
     * Refuses to place a merchant when another marked one stands within 2 blocks. The villager is
     * frozen, invulnerable and persistent, and its tag makes interact open the shop.
     */
    void haendler(Player spieler) {
        var ort = spieler.getLocation();
        for (var wesen : spieler.getWorld().getNearbyEntities(ort, 2, 2, 2))
            if ("haendler".equals(mark(wesen))) { text(spieler, "Hier steht bereits ein Tierhändler."); return; }
        spieler.getWorld().spawn(ort, Villager.class, figur -> {
            figur.setAI(false); figur.setInvulnerable(true); figur.setCollidable(false);
            figur.setPersistent(true); figur.setRemoveWhenFarAway(false);
            figur.setProfession(Villager.Profession.SHEPHERD); figur.setVillagerType(Villager.Type.TAIGA);
            figur.customName(Component.text("Tierhändler · kzso")); figur.setCustomNameVisible(true);
            figur.getPersistentDataContainer().set(marker, PersistentDataType.STRING, "haendler");
            figur.getEquipment().setItemInMainHand(new ItemStack(Material.BONE));
        });
        text(spieler, "Tierhändler platziert. Rechtsklick öffnet den Tierladen.");
    }
    /**
     * Three menu kinds are small control chests built by steuerung; the others list creatures in a
     * 45-slot chest. "testen" lists every creature, "sammlung" only owned ones, and the shop hides
     * the VIP gift unless the player has VIP or already owns it. Entries are sorted by price, then
     * by name.
     */
    void menu(Player spieler, String art) {
        var id = spieler.getUniqueId();
        if (Set.of("haupt","aussehen","farben").contains(art)) { steuerung(spieler,art); return; }
        var inhalt = tiere.values().stream().filter(tier -> {
            if (art.equals("testen")) return true;
            if (art.equals("sammlung")) return besitz.get(id).contains(tier.id());
            return !tier.id().equals(VIP_TIER) || hatVip(spieler) || besitz.get(id).contains(tier.id());
        }).sorted(Comparator.comparingInt(Tier::preis).thenComparing(Tier::name)).toList();
        var titel = switch(art){case "laden"->"kzso · Tierladen"; case "testen"->"kzso · Begleiter testen"; default->"kzso · Deine Begleiter";};
        var kiste = Bukkit.createInventory(null, 45, Component.text(titel));
        for (int index = 0; index < inhalt.size(); index++) {
            var tier = inhalt.get(index);
            // Uses the spawn egg named after the entity type, such as WOLF giving WOLF_SPAWN_EGG,
            // and a name tag when no such material exists.
            var material = Material.matchMaterial(tier.type().name() + "_SPAWN_EGG");
            var stack = new ItemStack(material == null ? Material.NAME_TAG : material);
            var meta = stack.getItemMeta();
            meta.displayName(tiername(tier, aussehen.get(id).getOrDefault(tier.id(), STANDARD)));
            var lore = new ArrayList<Component>();
            var text = economy.format(tier.preis()) + " · Klick zum Kauf";
            // Later assignments win, so the line shown is: preview text in "testen", else owned,
            // else gift, else price.
            if(istGeschenk(spieler,tier)) text = "Ranggeschenk · gratis freischalten";
            if(besitz.get(id).contains(tier.id()))text="Besitzt du · Klick zum Auswählen";
            if(art.equals("testen")) text = "Kostenlos auswählen · kein Kauf";
            lore.add(Component.text(text));
            lore.add(Component.text("Tier-ID: " + tier.id()));
            for (var effekt : tier.effekte())
                if (!effekt.isEmpty()) lore.add(Component.text(effekt.replace('_', ' ')));
            lore.add(Component.text("Hilft im Kampf gegen feindliche Mobs"));
            if (!tier.reiten().equals("NONE")) lore.add(Component.text("Reiten in Survival und auf deiner Insel"));
            if(tier.id().equals("zombie")&&bobFreigaben.contains(id))lore.add(Component.text("Bob ist in Survival und auf deiner Insel reitbar"));
            meta.lore(lore); stack.setItemMeta(meta); kiste.setItem(index, stack);
        }
        if(!art.equals("testen")){
            // Slots 36 to 42 line up with the action list in click, so slot 36 runs "laden" and
            // slot 42 runs "haupt". Slot 44 only shows the balance.
            menuTaste(kiste,36,Material.EMERALD,"Tierladen");menuTaste(kiste,37,Material.BOOK,"Deine Sammlung");menuTaste(kiste,38,Material.CHEST,"Ranggeschenke");menuTaste(kiste,39,Material.NAME_TAG,"Aussehen ändern");menuTaste(kiste,40,Material.SADDLE,"Reiten");menuTaste(kiste,41,Material.BARRIER,"Begleiter wegschicken");menuTaste(kiste,42,Material.COMPASS,"Hauptmenü");
            menuTaste(kiste,44,Material.GOLD_INGOT,"Guthaben · "+economy.format(economy.getBalance(spieler)));
        }
        // The menu is recorded after opening, because opening a new inventory closes the old one.
        // close removes the entry for that old view, and recording it before opening would let
        // that removal wipe the new entry.
        spieler.openInventory(kiste); menus.put(id, new Menu(art, inhalt));
    }
    /**
     * Builds a 27-slot chest for the main menu, the look editor or the colour picker.
     * steuerungKlick reads the slot numbers placed here.
     */
    void steuerung(Player spieler,String art){var titel=switch(art){case "farben"->"Namensfarbe wählen";case "aussehen"->"Begleiter gestalten";default->"kzso · Begleiter";};var kiste=Bukkit.createInventory(null,27,Component.text(titel));
        // Dye i matches colour i in FARBEN. Both blues and both reds reuse a dye, so the button
        // label tells them apart.
        if(art.equals("farben")){for(int index=0;index<FARBEN.size();index++)menuTaste(kiste,index,Material.valueOf(List.of("BLACK","BLUE","GREEN","CYAN","RED","PURPLE","ORANGE","LIGHT_GRAY","GRAY","BLUE","LIME","LIGHT_BLUE","RED","MAGENTA","YELLOW","WHITE").get(index)+"_DYE"),Component.text(FARBEN.get(index),NamedTextColor.NAMES.value(FARBEN.get(index))));}
        else if(art.equals("aussehen")){var wählbar=aktivesTier(spieler.getUniqueId());if(wählbar!=null){if(!wählbar.id().equals(MARIA))menuTaste(kiste,10,Material.ANVIL,"Namen ändern");menuTaste(kiste,11,Material.GLOW_INK_SAC,"Namensfarbe wählen");menuTaste(kiste,12,Material.NAME_TAG,"Namensschild ein- oder ausblenden");if(wählbar.id().equals(VIP_TIER))menuTaste(kiste,13,Material.PUFFERFISH,"Kugelform wechseln");menuTaste(kiste,14,Material.PAPER,"Standard wiederherstellen");menuTaste(kiste,15,Material.PRISMARINE_SHARD,"Animierte Namensfarbe ein- oder ausschalten");menuTaste(kiste,16,Material.FEATHER,kopfstand.contains(spieler.getUniqueId())?"Kopfstand ausschalten":"Kopfstand einschalten · "+economy.format(100));if(wählbar.id().equals("zombie")){menuTaste(kiste,18,Material.ZOMBIE_HEAD,"Kleiner Zombie");menuTaste(kiste,19,Material.ZOMBIE_HEAD,"Normaler Zombie");if(bobFreigaben.contains(spieler.getUniqueId()))menuTaste(kiste,20,Material.ZOMBIE_HEAD,"Bob · Riesen-Zombie");}}else menuTaste(kiste,13,Material.BOOK,"Wähle zuerst einen Begleiter");}
        else{menuTaste(kiste,10,Material.EMERALD,"Tierladen");menuTaste(kiste,11,Material.BOOK,"Deine Sammlung");menuTaste(kiste,12,Material.CHEST,"Ranggeschenke");menuTaste(kiste,13,Material.NAME_TAG,"Aussehen");menuTaste(kiste,14,Material.SADDLE,"Reiten");menuTaste(kiste,15,Material.LEAD,"Warten oder folgen");menuTaste(kiste,16,Material.BARRIER,"Wegschicken");menuTaste(kiste,26,Material.GOLD_INGOT,"Guthaben · "+economy.format(economy.getBalance(spieler)));}
        // Every menu except the main one gets a back arrow at slot 22. Its Menu entry carries no
        // creature list because steuerungKlick works from slot numbers alone.
        if(!art.equals("haupt"))menuTaste(kiste,22,Material.ARROW,"Zurück");spieler.openInventory(kiste);menus.put(spieler.getUniqueId(),new Menu(art,List.of()));}
    /**
     * Opens an anvil with a name tag showing the current name. The typed text is read from the
     * anvil's rename field when the result slot is clicked. Nothing opens for the OP gift or when
     * no creature is active.
     */
    void namenswahl(Player spieler){var ausgewählt=aktivesTier(spieler.getUniqueId());if(ausgewählt==null||ausgewählt.id().equals(MARIA))return;AnvilView fenster=MenuType.ANVIL.create(spieler,Component.text("Begleiter umbenennen"));var namensschild=new ItemStack(Material.NAME_TAG);var meta=namensschild.getItemMeta();meta.displayName(tiername(ausgewählt,aussehen.get(spieler.getUniqueId()).getOrDefault(ausgewählt.id(),STANDARD)));namensschild.setItemMeta(meta);fenster.getTopInventory().setItem(0,namensschild);spieler.openInventory(fenster);namensfenster.put(spieler.getUniqueId(),fenster);}
    void menuTaste(Inventory kiste,int platz,Material typ,String beschriftung){menuTaste(kiste,platz,typ,Component.text(beschriftung));}
    void menuTaste(Inventory kiste,int platz,Material typ,Component beschriftung){var stack=new ItemStack(typ);var meta=stack.getItemMeta();meta.displayName(beschriftung);stack.setItemMeta(meta);kiste.setItem(platz,stack);}
    /**
     * The anvil's input slot is emptied on close so the name tag placed there is not given to the
     * player.
     */
    @EventHandler public void close(InventoryCloseEvent event){var spieler=event.getPlayer().getUniqueId();menus.remove(spieler);if(namensfenster.remove(spieler)!=null)event.getInventory().clear();}
    /**
     * Forces a free placeholder result so the anvil shows a clickable output whatever is typed;
     * only the rename text matters.
     */
    @EventHandler public void amboss(PrepareAnvilEvent event){if(!namensfenster.containsKey(event.getView().getPlayer().getUniqueId()))return;var ziel=new ItemStack(Material.NAME_TAG);var meta=ziel.getItemMeta();meta.displayName(Component.text("Namen übernehmen"));ziel.setItemMeta(meta);event.setResult(ziel);event.getView().setRepairCost(0);}

    @EventHandler public void drag(InventoryDragEvent event) {
        var spieler = event.getWhoClicked().getUniqueId();
        // Drags in plugin menus are cancelled so no item can be moved into or out of them.
        if (menus.containsKey(spieler)||namensfenster.containsKey(spieler)) event.setCancelled(true);
    }
    @EventHandler public void click(InventoryClickEvent event) {
        var spieler = event.getWhoClicked().getUniqueId(); var menu = menus.get(spieler);
        // A click on result slot 2 applies the typed name, then reopens the look editor. Every
        // click in the rename anvil is cancelled. The work is scheduled for the next tick, outside
        // this click handler, before inventories are closed or opened.
        if(namensfenster.containsKey(spieler)&&event.getView() instanceof AnvilView fenster){event.setCancelled(true);if(event.getRawSlot()==2&&event.getWhoClicked() instanceof Player eigner&&fenster.getRenameText()!=null){var name=fenster.getRenameText();Bukkit.getScheduler().runTask(this,()->{eigner.closeInventory();anpassen(eigner,new String[]{"aussehen","name",name});menu(eigner,"aussehen");});}return;}
        if (menu == null) return;
        // Every click while a plugin menu is open is cancelled, including clicks in the player's
        // own inventory area, which have raw slots past the chest.
        event.setCancelled(true);
        if(!(event.getWhoClicked() instanceof Player bediener))return;
        var platz = event.getRawSlot();

        // Control menus react only to slots 0 to 26 that hold an item, which ignores clicks in the
        // player inventory and on empty slots.
        if(Set.of("haupt","aussehen","farben").contains(menu.mode())){if(platz>=0&&platz<27&&event.getCurrentItem()!=null)Bukkit.getScheduler().runTask(this,()->steuerungKlick(bediener,menu.mode(),platz));return;}
        if (platz >= 0 && platz < menu.items().size()) {
            var gewählt = menu.items().get(platz);
            // A creature click buys or selects it, or starts a preview from the "testen" menu.
            Bukkit.getScheduler().runTask(this, () -> { bediener.closeInventory(); if(menu.mode().equals("testen"))testen(bediener,gewählt.id());else kaufen(bediener, gewählt); });
        } else if (!menu.mode().equals("testen") && platz >= 36 && platz <= 42) {
            var aktion = List.of("laden","sammlung","freischalten","aussehen","reiten","weg","haupt").get(platz - 36);
            Bukkit.getScheduler().runTask(this, () -> { bediener.closeInventory(); bediener.performCommand("begleiter " + aktion); });
        }
    }
    /**
     * Turns a slot in a control menu into an action. Main-menu slots 10 to 16 run /begleiter
     * subcommands. A colour slot applies FARBEN at that index and returns to the editor. In the
     * editor, slot 13 toggles "form" and slot 19 picks the "normal" zombie. The look buttons send
     * the player to the collection when no creature is active.
     */
    void steuerungKlick(Player bediener,String art,int platz){if(art.equals("haupt")&&platz>=10&&platz<=16){bediener.closeInventory();bediener.performCommand("begleiter "+List.of("laden","sammlung","freischalten","aussehen","reiten","warten","weg").get(platz-10));}else if(art.equals("farben")){if(platz<FARBEN.size())anpassen(bediener,new String[]{"aussehen","farbe",FARBEN.get(platz)});menu(bediener,"aussehen");}else if(art.equals("aussehen"))switch(platz){case 10->namenswahl(bediener);case 11->menu(bediener,"farben");case 12,13,14->{if(aktivesTier(bediener.getUniqueId())==null){menu(bediener,"sammlung");return;}anpassen(bediener,new String[]{"aussehen",List.of("schild","form","standard").get(platz-12)});menu(bediener,"aussehen");}case 15,16->{anpassen(bediener,new String[]{"aussehen",platz==15?"regenbogen":"kopfstand"});menu(bediener,"aussehen");}case 18,19,20->{anpassen(bediener,new String[]{"aussehen","zombie",List.of("klein","normal","bob").get(platz-18)});menu(bediener,"aussehen");}case 22->menu(bediener,"haupt");default->{}}}
    /**
     * An owned creature is just selected. The VIP gift can only be received free. Otherwise the
     * balance is checked and withdrawn before the id is added; if saving fails, the id is removed
     * and the money refunded, and a failed refund is logged with amount and player id.
     */
    void kaufen(Player spieler, Tier tier) {
        var id = spieler.getUniqueId();
        if (besitz.get(id).contains(tier.id())) { waehlen(spieler, tier.id()); return; }
        var geschenk = istGeschenk(spieler, tier);
        if(tier.id().equals(VIP_TIER)&&!geschenk){text(spieler,"Kapitän Blubb ist ein Ranggeschenk ab VIP.");return;}
        if (!geschenk && (!economy.has(spieler, tier.preis()) || !economy.withdrawPlayer(spieler, tier.preis()).transactionSuccess())) {
            text(spieler, "Der Kauf ist fehlgeschlagen. Prüfe dein Guthaben."); return;
        }
        besitz.get(id).add(tier.id());
        String meldung;
        try{speichern(id);meldung=geschenk?"Gratis freigeschaltet: ":"Gekauft: ";}
        catch(IOException fehler){besitz.get(id).remove(tier.id()); if(!geschenk&&!economy.depositPlayer(spieler,tier.preis()).transactionSuccess())getLogger().severe("Erstattung fehlgeschlagen für "+id+" · "+tier.preis());text(spieler,"Kauf konnte nicht gespeichert werden. Melde dich bei einem OP, falls Guthaben fehlt.");return;}
        text(spieler,meldung+tier.name());waehlen(spieler,tier.id());
    }

    /**
     * A null id deselects. The save happens before any entity change, so on failure the old choice
     * is restored and the current companion keeps running. On success any preview ends and the old
     * companion is despawned; pflege then spawns the new one.
     */
    void waehlen(Player spieler, String id) {
        var spielerId = spieler.getUniqueId();
        var alt = auswahl.remove(spielerId);
        if (id != null) auswahl.put(spielerId, id);
        try { speichern(spielerId); } catch (IOException fehler) {
            if (alt == null) auswahl.remove(spielerId);
            else auswahl.put(spielerId, alt);
            text(spieler, "Auswahl konnte nicht gespeichert werden."); return;
        }
        testtiere.remove(spielerId);entfernen(spielerId);
        text(spieler, id == null ? "Begleiter weggeschickt." : tiere.get(id).name() + " begleitet dich.");
    }
    /**
     * A preview is kept only in memory. The companion is despawned so pflege respawns the preview
     * creature, and the saved choice is left alone.
     */
    void testen(Player admin,String tierId){if(!istOp(admin)||!admin.isOnline())return;UUID id=admin.getUniqueId();testtiere.put(id,tierId);entfernen(id);text(admin,tiere.get(tierId).name()+" begleitet dich zum Test. /begleiter weg beendet die Vorschau.");}

    void spawn(Player spieler, Tier tier) {
        var id = spieler.getUniqueId();
        // Without a free spot around the player nothing spawns. pflege tries again after its 500
        // ms delay.
        var ziel = folgeziel(spieler, tier);
        if(ziel==null)return;
        var art = tier.type();
        var form=zombieForm.getOrDefault(id,"normal");
        if(tier.id().equals("zombie")&&form.equals("bob")&&bobFreigaben.contains(id))art=EntityType.GIANT;
        var klasse = art.getEntityClass();
        // Monsters are despawned on peaceful difficulty, so a hostile type is swapped for a happy
        // ghast on flying creatures and a wolf otherwise.
        if (spieler.getWorld().getDifficulty() == Difficulty.PEACEFUL &&
            klasse != null && Enemy.class.isAssignableFrom(klasse))
            art = tier.reiten().equals("AIR") ? EntityType.HAPPY_GHAST : EntityType.WOLF;
        Entity wesen;
        try {
            // The consumer configures the entity before it enters the world. It is made
            // invulnerable, silent, gravity-free and without AI, so only this plugin moves it, and
            // it is tagged with the owner's UUID for mark.
            wesen = spieler.getWorld().spawnEntity(ziel, art, CreatureSpawnEvent.SpawnReason.CUSTOM, neu -> {
                neu.setPersistent(false); neu.setInvulnerable(true); neu.setGravity(false);
                neu.setSilent(true); neu.setVisualFire(false);
                darstellen(neu,tier,aussehen.get(id).getOrDefault(tier.id(),STANDARD));
                neu.getPersistentDataContainer().set(marker, PersistentDataType.STRING, id.toString());
                if (neu instanceof LivingEntity lebend) {
                    lebend.setAI(false); lebend.setCollidable(false); lebend.setRemoveWhenFarAway(false);
                }
                if (neu instanceof Cat katze && tier.id().equals(MARIA)) katze.setCatType(Cat.Type.ALL_BLACK);
                if(tier.id().equals("zombie")&&form.equals("klein")&&neu instanceof Zombie zombie)zombie.setBaby();
                // Ground walkers get AI back but with every goal removed, so they move only
                // through the pathfinder calls in navigieren and stand still otherwise.
                if (neu instanceof Mob tierGestalt && bodenlaeufer(tier)) {
                    Bukkit.getMobGoals().removeAllGoals(tierGestalt);
                    tierGestalt.getPathfinder().setCanOpenDoors(false);
                    tierGestalt.setAI(true); tierGestalt.setGravity(true);
                }
            });
        } catch (IllegalStateException fehler) {
            // A spawn that throws blocks further attempts for 10 seconds, so a bad entity type in
            // one world does not fail and log on every tick.
            naechsterSpawn.put(id, System.currentTimeMillis() + 10_000);
            getLogger().warning("Begleiter " + tier.id() + " in "+spieler.getWorld().getName()+": " + fehler.getMessage());
            return;
        }
        // Only a valid entity is tracked; otherwise aktiv stays empty and pflege tries again
        // later.
        if (wesen.isValid()) aktiv.put(id, wesen);
    }
    /**
     * Creature types that walk under pathfinder control with gravity; all others are moved by
     * teleporting in folgen and angreifen.
     */
    boolean bodenlaeufer(Tier tier){return switch(tier.type()){case CHICKEN,SHEEP,RABBIT,PIG,COW,WOLF,FOX,TURTLE,CAMEL,HORSE,POLAR_BEAR,OCELOT,GOAT,SKELETON_HORSE,STRIDER,IRON_GOLEM,CAT,PANDA->true;default->false;};}

    /**
     * Toggles waiting, but not while riding. Set.add returning false means the companion was
     * already waiting, so it is released instead. Starting to wait also drops any fight target,
     * otherwise angreifen would still pull the companion away.
     */
    void warten(Player spieler){UUID id=spieler.getUniqueId();var wesen=aktiv.get(id);if(wesen==null||wesen.getPassengers().contains(spieler))return;var wartend=wartet.add(id);if(!wartend){wartet.remove(id);}else kampfziele.remove(id);if(wesen instanceof Sittable sitzer)sitzer.setSitting(wartend);if(wesen instanceof Mob stehend)stehend.getPathfinder().stopPathfinding();wesen.setVelocity(new Vector());text(spieler,wartend?"Dein Begleiter wartet hier.":"Dein Begleiter folgt dir wieder.");}
    void reiten(Player spieler) {
        var id = spieler.getUniqueId();
        var wesen = aktiv.get(id); var tier = aktivesTier(id);
        // Mounting needs a rideable companion within 5 blocks (25 is the squared distance), a
        // player not already in a vehicle, and a spot where tieraktion allows it.
        if (wesen == null || tier == null || !reitbar(wesen,tier)
                || spieler.isInsideVehicle() || !tieraktion(spieler,wesen.getLocation())
                || wesen.getLocation().distanceSquared(spieler.getLocation()) > 25) {
            text(spieler, "Reiten ist mit diesem Begleiter hier nicht verfügbar."); return;
        }
        // Pathing, sitting and panda poses are cleared first so the mount does not keep moving or
        // stay posed under the rider.
        if(wesen instanceof Mob stehend)stehend.getPathfinder().stopPathfinding();if(wesen instanceof Sittable sitzer)sitzer.setSitting(false);if(wesen instanceof Panda panda){panda.setOnBack(false);panda.setRolling(false);}
        // Mounting ends waiting and starts a 15-second flight window, which fahrt checks only for
        // "AIR" mounts.
        if (wesen.addPassenger(spieler)) { wartet.remove(id); flug.put(id, System.currentTimeMillis() + 15_000); text(spieler, tier.reiten().equals("AIR")?"Vorwärts steuern, springen zum Steigen. Flugzeit: 15 Sekunden.":"Mit den Bewegungstasten steuern."); }
        else text(spieler, "Du konntest gerade nicht aufsteigen.");
    }
    /**
     * A Giant, the Bob form, can be ridden even though the zombie row has ride mode "NONE".
     */
    boolean reitbar(Entity wesen,Tier tier){return wesen instanceof Giant || !tier.reiten().equals("NONE");}

    /**
     * Runs every 2 ticks for each online player. It loads data, skips dead players and players
     * without a creature, respawns a missing or wrong-world companion, and refreshes name effects.
     * It then rides, fights or follows, and finally tops up the creature's potion effects.
     */
    void pflege() {
        for (var spieler : Bukkit.getOnlinePlayers()) {
            var id = spieler.getUniqueId();
            if(!besitz.containsKey(id))try{laden(id);}catch(IOException e){continue;}
            if (spieler.isDead()) continue;
            var tier = aktivesTier(id);
            if(tier==null)continue;
            var wesen = aktiv.get(id);
            // A missing, invalid or wrong-world companion is respawned at most every 500 ms, or
            // after the longer delay set by a failed spawn.
            if(wesen==null||!wesen.isValid()||wesen.getWorld()!=spieler.getWorld()){var jetzt=System.currentTimeMillis();if(jetzt<naechsterSpawn.getOrDefault(id,0L))continue;entfernen(id);naechsterSpawn.put(id,jetzt+500);spawn(spieler,tier);continue;}
            // A pufferfish gets its air refilled and its velocity zeroed each pass, so it survives
            // out of water and does not drift. Its puff state is set back whenever the game
            // changes it.
            if(wesen instanceof PufferFish pufferfish){pufferfish.setRemainingAir(pufferfish.getMaximumAir());pufferfish.setVelocity(new Vector());int kugel=aussehen.get(id).getOrDefault(tier.id(),STANDARD).kugel()?2:0;if(pufferfish.getPuffState()!=kugel)pufferfish.setPuffState(kugel);}
            // The name "Dinnerbone" turns the entity upside down.
            if(kopfstand.contains(id)){wesen.customName(Component.text("Dinnerbone"));wesen.setCustomNameVisible(false);}else if(regenbogen.contains(id)&&spieler.getWorld().getFullTime()%8<2){var basis=aussehen.get(id).getOrDefault(tier.id(),STANDARD);var farbe=FARBEN.get((int)(spieler.getWorld().getFullTime()/8%FARBEN.size()));wesen.customName(wesen instanceof Giant?Component.text("Bob",NamedTextColor.NAMES.value(farbe)):tiername(tier,new Aussehen(basis.name(),farbe,basis.schild(),basis.kugel())));}
            if (wesen.getPassengers().contains(spieler)) {
                fahrt(spieler,wesen,tier);
            } else if (!wartet.contains(id) && !angreifen(spieler,wesen,tier)) {
                if(wesen instanceof Wolf w&&w.isAngry())w.setAngry(false);
                folgen(spieler,wesen,tier);
            }
            for (var effekt : tier.effekte()) {
                if (effekt.isEmpty()) continue;
                // Effect names are looked up as lower-case minecraft keys, so "NIGHT_VISION"
                // becomes minecraft:night_vision. Unknown names are skipped.
                var art = Registry.EFFECT.get(NamespacedKey.minecraft(effekt.toLowerCase(Locale.ROOT)));
                if(art==null)continue;
                var aktuell = spieler.getPotionEffect(art);
                // Durations are in ticks: night vision lasts 240 and is renewed below 205, other
                // effects last 65 and are renewed below 35. This leaves slack between passes, so
                // the effects never run out while the companion is active. Infinite (-1) or
                // stronger existing effects are left alone.
                var stufe = tier.id().equals(MARIA)&&!effekt.equals("NIGHT_VISION")?1:0;
                var dauer = effekt.equals("NIGHT_VISION")?240:65;
                if (aktuell == null || aktuell.getAmplifier() < stufe ||
                    (aktuell.getAmplifier() == stufe &&
                     aktuell.getDuration() < (effekt.equals("NIGHT_VISION") ? 205 : 35) &&
                     aktuell.getDuration() != -1)) {
                    spieler.addPotionEffect(new PotionEffect(art, dauer, stufe, false, false, true));
                }
            }
        }
    }

    /**
     * The base vector points behind the player: at yaw 0 it is (0,0,-1), while the view points
     * along +Z. Candidates 3.5 blocks away are tried at 0, ±55, ±110 and finally 180 degrees,
     * which is in front. Fliers and bees are raised 0.55. The VIP gift needs solid ground under
     * it, and the first acceptable spot wins.
     */
    Location folgeziel(Player spieler,Tier tier){var ort=spieler.getLocation();var blick=Math.toRadians(ort.getYaw());var basis=new Vector(Math.sin(blick),0,-Math.cos(blick));var anhebung=!tier.reiten().equals("AIR")&&tier.type()!=EntityType.BEE?0:.55;for(double winkel:FOLGEWINKEL){var kandidat=ort.clone().add(basis.clone().rotateAroundY(Math.toRadians(winkel)).multiply(3.5)).add(0,anhebung,0);if(tier.id().equals(VIP_TIER)){var sicher=blubbBoden(kandidat);if(sicher!=null)return sicher;}else if(frei(kandidat))return kandidat;}return null;}
    /**
     * Uses hysteresis: following starts beyond 5 blocks (25 squared) and stops within 3.6 blocks
     * (12.96), so the companion does not twitch at the edge. Walkers within 14 blocks (196) use
     * the pathfinder. Others step 0.38, or 0.58 beyond 8 blocks (64), jump straight to the target
     * beyond 12 blocks (144), and snap to it within 2.75 blocks (7.5625). The VIP gift's position
     * is first lowered by its current hop height.
     */
    void folgen(Player spieler,Entity wesen,Tier tier){var gangtier=bodenlaeufer(tier)&&wesen instanceof Mob;wesen.setGravity(gangtier);var hier=wesen.getLocation();var distanz=hier.distanceSquared(spieler.getLocation());var id=spieler.getUniqueId();var blubb=tier.id().equals(VIP_TIER);if(blubb)hier.subtract(0,blubbSprung.getOrDefault(id,0.0),0);if(distanz>25)folgt.add(id);if(distanz<=12.96)folgt.remove(id);if(!folgt.contains(id)){if(gangtier&&wesen instanceof Mob haltend&&haltend.getPathfinder().hasPath())haltend.getPathfinder().stopPathfinding();if(blubb&&blubbSprung.getOrDefault(id,0.0)>0&&frei(hier)&&wesen.teleport(hier))blubbSprung.remove(id);return;}var ziel=folgeziel(spieler,tier);if(ziel==null)return;if(gangtier&&wesen instanceof Mob gang&&distanz<=196){navigieren(id,gang,ziel,1.1);return;}var weg=ziel.toVector().subtract(hier.toVector());var länge=weg.length();if(länge<.1)return;var tempo=distanz>64?.58:.38;var nächster=distanz>144?ziel:hier.clone().add(weg.normalize().multiply(Math.min(tempo,länge)));if(distanz<7.5625||nächster.distanceSquared(spieler.getLocation())<7.5625)nächster=ziel;
        // The VIP gift hops along a 14-tick cycle: height = sin(pi*phase)*0.48, so at phase 7/14
        // it is 0.48. It lands at 0 when it reaches the target or the raised spot is blocked.
        // Other teleporters may climb one block, but not more than 0.6 above the target; otherwise
        // they jump to the target if it is over 4 blocks away and free, or wait.
        if(blubb){var basis=blubbBoden(nächster);if(basis==null)basis=ziel;double sprung=spieler.getWorld().getFullTime()%14/14.0;double höhe=nächster==ziel?0:Math.sin(Math.PI*sprung)*.48;var sprungziel=basis.clone().add(0,höhe,0);if(!frei(sprungziel)){sprungziel=basis;höhe=0;}var richtung=sprungziel.toVector().subtract(hier.toVector()).setY(0);if(richtung.lengthSquared()>.001)sprungziel.setDirection(richtung);if(wesen.teleport(sprungziel))blubbSprung.put(id,höhe);return;}if(!frei(nächster)){var höher=nächster.clone().add(0,1,0);if(!frei(höher)||höher.getY()>ziel.getY()+.6){if(länge>4&&frei(ziel))nächster=ziel;else return;}else nächster=höher;}nächster.setDirection(ziel.toVector().subtract(hier.toVector()));wesen.teleport(nächster);}
    /**
     * Calls moveTo at most every 400 ms per player, so a path is not recomputed on every 2-tick
     * pass.
     */
    void navigieren(UUID id,Mob wesen,Location ziel,double tempo){long jetzt=System.currentTimeMillis();if(jetzt<pfadAktualisierung.getOrDefault(id,0L))return;pfadAktualisierung.put(id,jetzt+400);wesen.getPathfinder().moveTo(ziel,tempo);}
    /**
     * Searches from one block above the target's block level down to two below: for y 64.3 it
     * tries 65, 64, 63, then 62. It returns the first free spot with a non-passable block just
     * under it, or null.
     */
    Location blubbBoden(Location ziel){var aktuell=ziel.clone();var block=Math.floor(ziel.getY());for(int höhe=1;höhe>=-2;höhe--){aktuell.setY(block+höhe);if(frei(aktuell)&&!aktuell.clone().subtract(0,.1,0).getBlock().isPassable())return aktuell;}return null;}
    /**
     * Checks the feet block and the block 0.6 higher, so a half-height gap does not count, and the
     * spot must lie inside the world border.
     */
    boolean frei(Location ziel){return ziel.getBlock().isPassable()&&ziel.clone().add(0,.6,0).getBlock().isPassable()&&ziel.getWorld().getWorldBorder().isInside(ziel);}

    /**
     * Dismounts with 8 seconds of slow falling (160 ticks) when the rider leaves an allowed area
     * or a flight runs out. Steering combines forward and strafe on the view direction; (-z,0,x)
     * is the rider's right, so facing +Z, right is -X. Speeds are 0.42 for fliers, 0.62 for
     * "drache" and 0.28 on the ground. Jump lifts by 0.25 or 0.15, and otherwise the mount sinks
     * at 0.15. A move is blocked unless the next spot and the one above are passable, inside the
     * border, and two steps ahead is still allowed.
     */
    void fahrt(Player spieler,Entity wesen,Tier tier){boolean fliegt=tier.reiten().equals("AIR");long jetzt=System.currentTimeMillis();if(!tieraktion(spieler,wesen.getLocation())||(fliegt&&jetzt>=flug.getOrDefault(spieler.getUniqueId(),0L))){wesen.eject();spieler.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING,160,0));wesen.setVelocity(new Vector());return;}var eingangsbefehl=spieler.getCurrentInput();var richtung=spieler.getLocation().getDirection().setY(0);if(richtung.lengthSquared()>0)richtung.normalize();var vor=(eingangsbefehl.isForward()?1:0)-(eingangsbefehl.isBackward()?1:0);var rechts=(eingangsbefehl.isRight()?1:0)-(eingangsbefehl.isLeft()?1:0);var bewegung=richtung.clone().multiply(vor).add(new Vector(-richtung.getZ(),0,richtung.getX()).multiply(rechts));if(bewegung.lengthSquared()>1)bewegung.normalize();bewegung.multiply(fliegt?(tier.id().equals("drache")?.62:.42):.28);bewegung.setY(eingangsbefehl.isJump()?(fliegt?.25:.15):-.15);var ort=wesen.getLocation();if(bewegung.length()>0&&ort.clone().add(bewegung).getBlock().isPassable()&&ort.clone().add(bewegung).add(0,1,0).getBlock().isPassable()&&wesen.getWorld().getWorldBorder().isInside(ort.clone().add(bewegung))&&tieraktion(spieler,ort.clone().add(bewegung.clone().multiply(2))))wesen.setGravity(!fliegt);else bewegung=new Vector();wesen.setVelocity(bewegung);}
    /**
     * A world change despawns the companion; pflege respawns it in the new world.
     */
    @EventHandler public void wechsel(PlayerChangedWorldEvent event){entfernen(event.getPlayer().getUniqueId());}
    /**
     * Runs only after a teleport has gone through, and only for far ones (other world or over 12
     * blocks). The check waits one tick, when the player has arrived, and despawns a companion
     * left behind so pflege respawns it nearby.
     */
    @EventHandler(priority=EventPriority.MONITOR,ignoreCancelled=true)public void teleport(PlayerTeleportEvent event){Location alt=event.getFrom(),neu=event.getTo();if(neu!=null&&(alt.getWorld()!=neu.getWorld()||alt.distanceSquared(neu)>144))Bukkit.getScheduler().runTask(this,()->{UUID s=event.getPlayer().getUniqueId();Entity w=aktiv.get(s);if(w!=null&&(w.getWorld()!=event.getPlayer().getWorld()||w.getLocation().distanceSquared(event.getPlayer().getLocation())>144))entfernen(s);});}
    /**
     * Cached data is dropped on leave, so the next laden reads the file again; bobFreigaben and
     * the other flags are reloaded from the file with it.
     */
    @EventHandler public void quit(PlayerQuitEvent event) { var id = event.getPlayer().getUniqueId(); testtiere.remove(id); entfernen(id); besitz.remove(id); auswahl.remove(id); aussehen.remove(id); menus.remove(id); angriff.remove(id); bobFreigaben.remove(id); zombieForm.remove(id); kopfstand.remove(id); regenbogen.remove(id); }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void interact(PlayerInteractEntityEvent event) {
        // Cancels right-clicks on every tagged entity. The off-hand copy of the event is ignored
        // so one click acts once.
        var art = mark(event.getRightClicked());
        if (art == null) return;
        event.setCancelled(true);
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (art.equals("haendler")) {
            event.getPlayer().performCommand("begleiter laden");
            return;
        }
        // Only the owner reacts. Clicking rides when the companion can be ridden here; otherwise
        // it toggles waiting. When no creature is active, reiten is called so the player sees its
        // refusal message.
        if (art.equals(event.getPlayer().getUniqueId().toString())) {
            var spieler=event.getPlayer();var ausgewählt=aktivesTier(spieler.getUniqueId());
            if(ausgewählt==null||(reitbar(event.getRightClicked(),ausgewählt)&&tieraktion(spieler,event.getRightClicked().getLocation())))reiten(spieler);
            else warten(spieler);
        }
    }

    /**
     * Companions and merchants never change blocks.
     */
    @EventHandler public void block(EntityChangeBlockEvent event) { if (mark(event.getEntity()) != null) event.setCancelled(true); }
    /**
     * Poison from an attack is cancelled when a tagged pufferfish is within 1 block of the victim,
     * so a puffed companion does not poison its owner or others nearby.
     */
    @EventHandler public void gift(EntityPotionEffectEvent event) {
        if (event.getCause() != EntityPotionEffectEvent.Cause.ATTACK || event.getNewEffect() == null) return;
        if (!event.getNewEffect().getType().equals(PotionEffectType.POISON)) return;
        for (var wesen : event.getEntity().getNearbyEntities(1, 1, 1))
            if (wesen instanceof PufferFish && mark(wesen) != null) { event.setCancelled(true); return; }
    }
    /**
     * Tagged entities neither pick targets nor get targeted, so mobs ignore companions and
     * companions do not start fights on their own.
     */
    @EventHandler public void ziel(EntityTargetEvent event) { if (mark(event.getEntity()) != null || (event.getTarget() != null && mark(event.getTarget()) != null)) event.setCancelled(true); }
    /**
     * Lowest priority, so damage to tagged entities is cancelled before other plugins handle it.
     */
    @EventHandler(priority=EventPriority.LOWEST) public void schutz(EntityDamageEvent event) { if (mark(event.getEntity()) != null) event.setCancelled(true); }

    @EventHandler(priority=EventPriority.HIGHEST,ignoreCancelled=true) public void kampf(EntityDamageByEntityEvent event) {
        if (mark(event.getDamager()) != null) { event.setCancelled(true); return; }
        // The companion's own hits are not taken as a new fight.
        if(begleitertreffer)return;
        // Projectile hits are credited to the shooter, so an arrow from the player starts a fight
        // like a sword hit.
        Entity angreifer=event.getDamager();if(angreifer instanceof Projectile geschoss&&geschoss.getShooter() instanceof Entity schütze)angreifer=schütze;
        if(mark(angreifer)!=null){event.setCancelled(true);return;}
        // A player hitting a mob marks it as the fight target, except villagers, wandering traders
        // and tamed animals.
        if(angreifer instanceof Player spieler&&event.getEntity() instanceof Mob ziel&&!(ziel instanceof Villager)&&!(ziel instanceof WanderingTrader)&&!(ziel instanceof Tameable tier&&tier.isTamed())){kampfMerken(spieler,ziel);return;}
        // Past this point only hostile mobs hitting a player count. The player's companion must be
        // in the same world within 8 blocks (64 squared).
        if(!(event.getEntity() instanceof Player spieler)||!(angreifer instanceof LivingEntity feind)||!(feind instanceof Enemy)||hub(spieler)||mark(feind)!=null)return;
        UUID spielerId=spieler.getUniqueId();Tier begleiterTier=aktivesTier(spielerId);Entity begleiter=aktiv.get(spielerId);
        if(begleiterTier==null||begleiter==null||begleiter.getWorld()!=spieler.getWorld()||begleiter.getLocation().distanceSquared(spieler.getLocation())>64)return;
        // The OP gift cancels a hit that would kill. It then blocks further rescues for 1,200,000
        // ms (20 minutes) and gives 4 seconds (80 ticks) of Resistance at amplifier 1.
        long jetzt=System.currentTimeMillis(); if (begleiterTier.id().equals(MARIA) && event.getFinalDamage() >= spieler.getHealth() && jetzt >= leben.getOrDefault(spielerId, 0L)) {
            event.setCancelled(true);leben.put(spielerId, jetzt + 1_200_000);
            spieler.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 80, 1));
            text(spieler, "Maria hat dich gerettet.");
        }
        kampfMerken(spieler,feind);
    }
    /**
     * Stores a target for 6.5 seconds, unless the target is in a disallowed area, is itself
     * tagged, or the player has no active creature.
     */
    void kampfMerken(Player spieler,LivingEntity ziel){UUID id=spieler.getUniqueId();if(!tieraktion(spieler,ziel.getLocation())||mark(ziel)!=null||aktivesTier(id)==null)return;kampfziele.put(id,new Kampfziel(ziel,System.currentTimeMillis()+6500));}
    /**
     * Returns true while the companion is busy with a live target, which stops pflege from calling
     * folgen. Ranged ids attack from 7 blocks and others from 1.7. Walkers path toward the target
     * at speed 1.3, while others teleport up to 0.56 per pass and stop 1.1 short. At distance 3
     * the step is min(0.56, 1.9) = 0.56. The target is dropped after its time, on death, or beyond
     * 10 blocks (100) from the player.
     */
    boolean angreifen(Player spieler,Entity wesen,Tier tier){UUID id=spieler.getUniqueId();var merke=kampfziele.get(id);if(merke==null)return false;LivingEntity ziel=merke.mob();long jetzt=System.currentTimeMillis();if(jetzt>=merke.bis()||!ziel.isValid()||ziel.isDead()||!tieraktion(spieler,ziel.getLocation())||ziel.getLocation().distanceSquared(spieler.getLocation())>100||mark(ziel)!=null){kampfziele.remove(id);return false;}var hier=wesen.getLocation();var weg=ziel.getLocation().toVector().subtract(hier.toVector());var abstand=weg.length();boolean fern=switch(tier.id()){case"blaze","schneegolem","wither","warden","drache","shulker"->true;default->false;};if(abstand>(fern?7:1.7)){if(bodenlaeufer(tier)&&wesen instanceof Mob gang){navigieren(id,gang,ziel.getLocation(),1.3);return true;}Location nächster=hier.clone().add(weg.normalize().multiply(Math.min(.56,abstand-1.1)));if(!frei(nächster))return false;nächster.setDirection(weg);wesen.teleport(nächster);return true;}
        // Hits need line of sight and come at most every 2.2 seconds. The damage is credited to
        // the player, and begleitertreffer stays set during the damage call so kampf ignores the
        // damage event it fires. The blaze sets at least 60 fire ticks but restores the old value
        // when health plus absorption did not drop, meaning the hit did not land.
        if(wesen instanceof LivingEntity schütze&&schütze.hasLineOfSight(ziel)){if(wesen instanceof Mob stehend&&stehend.getPathfinder().hasPath())stehend.getPathfinder().stopPathfinding();if(jetzt<angriff.getOrDefault(id,0L))return true;angriff.put(id,jetzt+2200);if(wesen instanceof Wolf wolf)wolf.setAngry(true);kampfAnimation(tier,schütze,ziel,fern);begleitertreffer=true;try{double alteGesundheit=ziel.getHealth()+ziel.getAbsorptionAmount();int alteBrand=ziel.getFireTicks();if(tier.id().equals("blaze"))ziel.setFireTicks(Math.max(alteBrand,60));ziel.damage(Math.max(1,tier.schaden()),spieler);if(tier.id().equals("blaze")&&!ziel.isDead()&&ziel.getHealth()+ziel.getAbsorptionAmount()>=alteGesundheit)ziel.setFireTicks(alteBrand);}finally{begleitertreffer=false;}return true;}return false;}
    /**
     * Picks a particle per creature id, with crit as the default. Melee swings the arm and puts 4
     * particles at the target's mid-height. Ranged draws a line from the eyes with four steps per
     * block: 6 blocks gives 24 steps and 25 particles, and the blaze also plays its shoot sound.
     */
    void kampfAnimation(Tier tier,LivingEntity angreifer,LivingEntity ziel,boolean fern){Particle partikel=switch(tier.id()){case"blaze"->Particle.FLAME;case"wither"->Particle.SOUL_FIRE_FLAME;case"drache"->Particle.DRAGON_BREATH;case"warden"->Particle.SONIC_BOOM;case"schneegolem"->Particle.SNOWFLAKE;case"shulker","enderman"->Particle.PORTAL;case VIP_TIER,"delfin","axolotl","schildkroete"->Particle.SPLASH;case"biene"->Particle.ELECTRIC_SPARK;case"wolf",MARIA,"ozelot","fuchs","eisbaer","eisengolem"->Particle.SWEEP_ATTACK;default->Particle.CRIT;};Location treffpunkt=ziel.getLocation().add(0,ziel.getHeight()*.5,0);if(!fern){angreifer.swingMainHand();treffpunkt.getWorld().spawnParticle(partikel,treffpunkt,4,.18,.18,.18,0);return;}Location start=angreifer.getEyeLocation();Vector strecke=treffpunkt.toVector().subtract(start.toVector());int schritte=Math.max(1,(int)Math.ceil(strecke.length()*4));for(int schritt=0;schritt<=schritte;schritt++){start.getWorld().spawnParticle(partikel,start.clone().add(strecke.clone().multiply(schritt/(double)schritte)),1,0,0,0,0);}if(tier.id().equals("blaze"))start.getWorld().playSound(start,Sound.ENTITY_BLAZE_SHOOT,.75f,1);}
}
