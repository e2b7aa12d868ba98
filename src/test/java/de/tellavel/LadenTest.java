/*
 * Checks the shop side of the plugin through console lines. It covers the main menu, the
 * price-sorted shop, buying by id and rank gifts, the collection, dismissing, the look settings
 * and the paid upside-down mode. It also covers the trader villager, admin clearing and unlocking,
 * and the free preview. Purchases go through the in-memory economy and end up in the player's
 * properties file. Several tests check that a failed save rolls the change back and refunds the
 * money. Unlike the other tests, each one starts with a balance of 0.
 */
package de.tellavel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LadenTest {
    @TempDir Path ordner;
    Sitzung s;

    @BeforeEach void start() throws Exception { s = new Sitzung(ordner); }

    @Test void hauptmenueKnoepfeRufenIhreAktion() {
        var aus = s.zeilen("/begleiter");
        // Slot 10 of the main menu is the shop and slot 26 shows the balance. Amounts are
        // formatted German style with the Taler suffix.
        assertTrue(aus.contains("kzso · Begleiter\n  10: Tierladen"), aus);
        assertTrue(aus.contains("26: Guthaben · 0,00 Taler"), aus);
        assertTrue(s.zeilen("klick 10", "tick 1").contains("[Fenster Alex] kzso · Tierladen"));
        // Slot 12 for a player without VIP only prints the hint about the rank gift.
        assertTrue(s.zeilen("/begleiter", "klick 12", "tick 1").contains("Mit VIP kannst du Kapitän Blubb gratis freischalten."));
    }

    @Test void ladenSortiertVerstecktBlubbUndVerkauft() throws Exception {
        var aus = s.zeilen("/begleiter laden");
        assertTrue(aus.contains("  0: Huhn · 300,00 Taler · Klick zum Kauf · Tier-ID: huhn · SLOW FALLING"), aus);
        // Entries are ordered by price, and equal prices by name, which puts Schwein at slot 4 for
        // 600.
        assertTrue(aus.contains("  4: Schwein · 600,00 Taler"), "equal prices sorted by name");
        // Without a VIP right, the rank gift is left out of the shop.
        assertFalse(aus.contains("Kapitän Blubb"));
        // At 0 balance the 300 chicken cannot be bought.
        assertTrue(s.zeilen("klick 0", "tick 1").contains("Der Kauf ist fehlgeschlagen. Prüfe dein Guthaben."));
        aus = s.zeilen("geld 350", "/begleiter laden", "klick 0", "tick 1");
        assertTrue(aus.contains("[Alex] Gekauft: Huhn\n[Alex] Huhn begleitet dich."), aus);
        // "geld" adds to the balance: 350 - 300 = 50 remain after the chicken.
        assertEquals(50, s.konsole.wirtschaft.getBalance(s.spieler()));
        // A purchase both records ownership and makes the animal the active one in the saved file.
        assertTrue(s.datei().contains("besitz=huhn") && s.datei().contains("aktiv=huhn"));
        // With the group.vip right, Blubb appears first at slot 0 and costs nothing.
        assertTrue(s.zeilen("recht group.vip", "/begleiter laden").contains("0: Kapitän Blubb · Ranggeschenk · gratis freischalten"));
    }

    @Test void freischaltenPerId() {
        assertTrue(s.zeilen("/begleiter freischalten einhorn").contains("Unbekannter Begleiter."));
        assertTrue(s.zeilen("/begleiter freischalten blubb").contains("Kapitän Blubb ist ein Ranggeschenk ab VIP."));
        // "WOLF" is accepted, so ids are matched regardless of case.
        assertTrue(s.zeilen("geld 1000", "/begleiter freischalten WOLF").contains("Gekauft: Wolf"));
    }

    @Test void ranggeschenke() {
        assertTrue(s.zeilen("/begleiter freischalten").contains("Mit VIP kannst du Kapitän Blubb gratis freischalten."));
        // Either the kzso.begleiter.vip right or group.vip counts as VIP.
        assertTrue(s.zeilen("recht kzso.begleiter.vip", "/begleiter freischalten").contains("Gratis freigeschaltet: Kapitän Blubb. Öffne"));
        // As OP the player also gets Maria as a gift.
        assertTrue(s.zeilen("op", "/begleiter freischalten").contains("Gratis freigeschaltet: Maria."));
        assertTrue(s.zeilen("/begleiter freischalten").contains("Deine Ranggeschenke sind bereits in deiner Sammlung."));
        // Rank gifts never touch the balance, which stays 0.
        assertEquals(0, s.konsole.wirtschaft.getBalance(s.spieler()));
    }

    @Test void sammlungZeigtNurBesitzUndWaehlt() {
        var aus = s.zeilen("geld 2000", "/begleiter freischalten wolf", "/begleiter freischalten huhn", "/begleiter sammlung");
        assertTrue(aus.contains("kzso · Deine Begleiter\n  0: Huhn · Besitzt du · Klick zum Auswählen"), aus);
        // Only the two owned animals are listed, at slots 0 and 1, so slot 2 is empty.
        assertFalse(aus.contains("  2: "));
        assertTrue(s.zeilen("klick 1", "tick 3").contains("Wolf begleitet dich."));
        assertEquals("WOLF", s.begleiter().getType().name());
    }

    @Test void wegschickenUndVorschauBeenden() throws Exception {
        s.zeilen("geld 1000", "/begleiter freischalten wolf", "tick 2");
        assertTrue(s.zeilen("/begleiter weg", "tick 2").contains("Begleiter weggeschickt."));
        assertNull(s.begleiter());
        // Dismissing saves an empty active entry.
        assertTrue(s.datei().contains("aktiv=\n"));
        assertTrue(s.zeilen("op", "/begleiteradmin testen drache", "/begleiter weg").contains("Vorschau beendet."));
        // During a preview, "weg" ends the preview and removes its entry instead of dismissing an
        // owned animal.
        assertFalse(s.plugin().testtiere.containsKey(s.spieler().getUniqueId()));
    }

    @Test void aussehenPerBefehlFensterFarbenUndAmboss() throws Exception {
        // Look changes need an active companion.
        assertTrue(s.zeilen("/begleiter aussehen name Rex").contains("Wähle zuerst einen Begleiter"));
        s.zeilen("geld 1000", "/begleiter freischalten wolf", "tick 2");
        // All words after "name" are joined with spaces.
        assertTrue(s.zeilen("/begleiter aussehen name Rex der Große").contains("Aussehen gespeichert."));
        assertEquals("Rex der Große", org.bukkit.Bukkit.text(s.begleiter().customName()));
        // Slot 6 of the colour window sets gold.
        s.zeilen("/begleiter farben", "klick 6", "tick 1");
        assertEquals("gold", s.begleiter().customName().color().toString());
        // Slot 12 of the look window hides the name tag.
        s.zeilen("/begleiter aussehen", "klick 12", "tick 1");
        assertFalse(s.begleiter().isCustomNameVisible());
        // Slot 10 opens an anvil. After typing "Bello", slot 2 (the anvil's result slot) applies
        // the name.
        s.zeilen("klick 10", "tick 1", "amboss Bello", "klick 2", "tick 2");
        assertEquals("Bello", org.bukkit.Bukkit.text(s.begleiter().customName()));
        // Looks are stored per animal id, so each owned animal keeps its own name and colour.
        assertTrue(s.datei().contains("aussehen.wolf.name=Bello") && s.datei().contains("aussehen.wolf.farbe=gold"));
        assertTrue(s.zeilen("/begleiter aussehen name").contains("Der Name muss 1 bis 32 sichtbare Zeichen haben."));
        // 33 characters is one over the 1 to 32 limit.
        assertTrue(s.zeilen("/begleiter aussehen name " + "x".repeat(33)).contains("Der Name muss 1 bis 32"));
        assertTrue(s.zeilen("/begleiter aussehen farbe pink").contains("Verwende eine Minecraft-Farbe"));
        assertTrue(s.zeilen("/begleiter aussehen form").contains("Die Kugelform ist nur für Kapitän Blubb verfügbar."));
        // Maria's name is fixed and cannot be changed.
        assertTrue(s.zeilen("op", "/begleiter freischalten maria", "/begleiter aussehen name Mia").contains("Maria behält ihren Namen."));
        assertTrue(s.zeilen("/begleiter aussehen standard").contains("Aussehen gespeichert."));
        // Resetting to default shows the name tag again.
        assertTrue(s.begleiter().isCustomNameVisible());
    }

    @Test void kopfstandKostetNurBeimEinschalten() {
        // The wolf costs 1000, leaving 99, one short of the 100 the upside-down mode costs.
        assertTrue(s.zeilen("geld 1099", "/begleiter freischalten wolf", "/begleiter aussehen kopfstand").contains("Kopfstand kostet 100."));
        // 99 + 1 = 100 pays for it exactly, leaving 0.
        assertTrue(s.zeilen("geld 1", "/begleiter aussehen kopfstand").contains("Darstellung aktiviert."));
        assertEquals(0, s.konsole.wirtschaft.getBalance(s.spieler()));
        // Switching it off is free.
        assertTrue(s.zeilen("/begleiter aussehen kopfstand").contains("Darstellung deaktiviert."));
        assertEquals(0, s.konsole.wirtschaft.getBalance(s.spieler()));
    }

    @Test void fehlgeschlagenesSpeichernNimmtZurueckUndErstattet() throws Exception {
        // The chicken costs 300, leaving 1000 before the save failures.
        s.zeilen("geld 1300", "/begleiter freischalten huhn");
        var daten = ordner.resolve("plugins/Begleiter");
        try (var dateien = Files.list(daten)) { for (var datei : dateien.toList()) Files.delete(datei); }
        // A plain file replaces the data folder, so every later save fails.
        Files.delete(daten); Files.writeString(daten, "kein Ordner");
        assertTrue(s.zeilen("/begleiter freischalten wolf").contains("Kauf konnte nicht gespeichert werden."));
        assertTrue(s.zeilen("/begleiter aussehen kopfstand").contains("Die Änderung konnte nicht gespeichert werden."));
        // The wolf purchase was refunded and the upside-down toggle never charged, so the balance
        // is still 1000.
        assertEquals(1000, s.konsole.wirtschaft.getBalance(s.spieler()));
        assertFalse(s.plugin().besitz.get(s.spieler().getUniqueId()).contains("wolf"));
        // Neither ownership nor the toggle stays in memory after the failed save.
        assertFalse(s.plugin().kopfstand.contains(s.spieler().getUniqueId()));
    }

    @Test void haendler() {
        s.zeilen("op", "/begleiteradmin haendler");
        // The trader spawns at the player's spot, so it is within one block.
        var haendler = (Villager) s.spieler().getNearbyEntities(1, 1, 1).get(0);
        assertFalse(haendler.hasAI());
        assertTrue(haendler.isInvulnerable());
        assertEquals("Tierhändler · kzso", org.bukkit.Bukkit.text(haendler.customName()));
        assertEquals(Material.BONE, haendler.getEquipment().getItemInMainHand().getType());
        // A second trader is refused next to an existing one.
        assertTrue(s.zeilen("gehe 2 64 0.5", "/begleiteradmin haendler").contains("Hier steht bereits ein Tierhändler."));
        // Right-clicking the trader opens the same shop window as slot 10 of the menu.
        assertTrue(s.zeilen("rechtsklick VILLAGER", "tick 1").contains("[Fenster Alex] kzso · Tierladen"));
    }

    @Test void sammlungLeerenAlsOpUndVonDerKonsole() throws Exception {
        s.zeilen("geld 1000", "/begleiter freischalten wolf", "tick 2");
        assertTrue(s.zeilen("konsole begleiteradmin sammlung-leeren Niemand").contains("[Konsole] Spieler nicht gefunden."));
        // The console may clear by player name. The count 1 is the owned wolf.
        assertTrue(s.zeilen("konsole begleiteradmin sammlung-leeren Alex", "tick 2").contains("Tiersammlung von Alex geleert: 1"));
        // Clearing also removes the active companion.
        assertNull(s.begleiter());
        assertTrue(s.datei().contains("besitz=\n"));
        // A player without OP is refused.
        assertTrue(s.zeilen("/begleiteradmin sammlung-leeren Alex").contains("Dieser Befehl ist nur für OPs."));
        // The second clear finds nothing, so the count is 0.
        assertTrue(s.zeilen("op", "/begleiteradmin sammlung-leeren Alex").contains("Tiersammlung von Alex geleert: 0"));
    }

    @Test void bobFreigabe() throws Exception {
        assertTrue(s.zeilen("op", "/begleiteradmin bob Bob").contains("Der Spieler muss für die Freigabe online sein."));
        // "spieler" switches the active player, so Bob joins and the command is then issued by the
        // OP.
        var aus = s.zeilen("spieler Bob", "spieler Alex", "/begleiteradmin bob Bob");
        // The command sender and the released player each get their own message.
        assertTrue(aus.contains("[Alex] Bob ist freigegeben für Bob.\n[Bob] Bob ist als Zombie-Form freigegeben."), aus);
        assertTrue(s.zeilen("/begleiteradmin bob Bob").contains("Bob ist bereits freigegeben."));
        s.zeilen("spieler Bob");
        // After switching to Bob, datei() reads Bob's file, which holds the release.
        assertTrue(s.datei().contains("bob=true"));
    }

    @Test void vorschau() {
        var aus = s.zeilen("op", "/begleiteradmin testen");
        // The preview window lists animals as free choices that are not purchases.
        assertTrue(aus.contains("kzso · Begleiter testen\n  0: Kapitän Blubb · Kostenlos auswählen · kein Kauf"), aus);
        // Slot 3 of the preview window is the rabbit.
        assertTrue(s.zeilen("klick 3", "tick 3").contains("Hase begleitet dich zum Test."));
        assertEquals("RABBIT", s.begleiter().getType().name());
        assertTrue(s.zeilen("/begleiteradmin testen einhorn").contains("Unbekannte Tier-ID."));
        // A preview never adds to the collection.
        assertTrue(s.plugin().besitz.get(s.spieler().getUniqueId()).isEmpty());
    }

    @Test void datenUeberlebenWiedereintrittUndNeustart() throws Exception {
        // 1100 pays for the wolf (1000) and the upside-down mode (100).
        s.zeilen("geld 1100", "/begleiter freischalten wolf", "/begleiter aussehen name Rex", "/begleiter aussehen kopfstand", "tick 2");
        s.zeilen("verlassen");
        assertNull(s.begleiter());
        s.zeilen("spieler Alex", "tick 3");
        // Rejoining respawns the companion with the upside-down name still on.
        assertEquals("Dinnerbone", org.bukkit.Bukkit.text(s.begleiter().customName()));
        s.konsole.server.stop();
        // Stopping the server removes the spawned companion from the world.
        assertTrue(s.konsole.server.getWorld("world").wesen.stream().noneMatch(e -> e.getType().name().equals("WOLF")));
        s = new Sitzung(ordner);
        s.zeilen("tick 3", "/begleiter aussehen kopfstand", "tick 3");
        // In the restarted session the toggle switches the mode off, so it was saved as on. The
        // name Rex shown afterwards was saved too.
        assertEquals("Rex", org.bukkit.Bukkit.text(s.begleiter().customName()));
    }
}
