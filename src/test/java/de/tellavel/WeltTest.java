/*
 * Checks how the companion behaves in the world. It covers the upside-down, rainbow and zombie
 * looks, riding on the ground and in flight, waiting and following, and respawning after removal
 * or a world change. It also covers right-click handling, the places where actions are allowed,
 * the follow hysteresis, the world border and the renewal of the effects the companion grants.
 * Movement is driven by "tick" lines and read back from the companion's location.
 */
package de.tellavel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Giant;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeltTest {
    @TempDir Path ordner;
    Sitzung s;

    /**
     * A large balance lets each test buy any animal and paid look.
     */
    @BeforeEach void start() throws Exception { s = new Sitzung(ordner); s.zeilen("geld 100000"); }

    /**
     * Straight-line distance between companion and player, including height.
     */
    double abstand() { return Math.sqrt(s.begleiter().getLocation().distanceSquared(s.spieler().getLocation())); }

    @Test void kopfstandRegenbogenUndZombieFormen() {
        s.zeilen("/begleiter freischalten zombie", "/begleiter aussehen kopfstand", "tick 3");
        assertEquals("Dinnerbone", Bukkit.text(s.begleiter().customName()));
        s.zeilen("/begleiter aussehen kopfstand", "/begleiter aussehen regenbogen", "tick 3");
        var farben = new HashSet<String>();
        // Sampling 24 single ticks must show at least three colours, all taken from the plugin's
        // colour list.
        for (int i = 0; i < 24; i++) {
            s.zeilen("tick 1");
            farben.add(s.begleiter().customName().color().toString());
        }
        assertTrue(farben.size() >= 3 && Begleiter.FARBEN.containsAll(farben), farben.toString());
        s.zeilen("/begleiter aussehen regenbogen", "/begleiter aussehen zombie klein", "tick 3");
        assertFalse(((Zombie) s.begleiter()).isAdult());
        // The Bob form is locked until an OP releases it for this player.
        assertTrue(s.zeilen("/begleiter aussehen zombie bob").contains("Bob braucht eine OP-Freigabe."));
        s.zeilen("op", "/begleiteradmin bob Alex", "/begleiter aussehen zombie bob", "tick 3");
        // The Bob form is a Giant named Bob, and it can be ridden.
        assertInstanceOf(Giant.class, s.begleiter());
        assertEquals("Bob", Bukkit.text(s.begleiter().customName()));
        assertTrue(s.zeilen("/begleiter reiten").contains("Mit den Bewegungstasten steuern."));
        s.zeilen("/begleiter aussehen zombie normal", "tick 3");
        assertTrue(((Zombie) s.begleiter()).isAdult());
    }

    @Test void reitenAmBodenUndImFlug() {
        s.zeilen("/begleiter freischalten wolf", "tick 3");
        assertTrue(s.zeilen("/begleiter reiten").contains("Reiten ist mit diesem Begleiter hier nicht verfügbar."));
        s.zeilen("/begleiter freischalten pferd", "tick 3");
        // Eight blocks away is too far to mount.
        assertTrue(s.zeilen("gehe 0.5 64 8", "/begleiter reiten").contains("nicht verfügbar"), "too far");
        // After 40 ticks the horse has followed close enough, so riding works.
        assertTrue(s.zeilen("tick 40", "/begleiter reiten").contains("Mit den Bewegungstasten steuern."));
        // Input is forward plus jump. The first 4 ticks get the ride moving, then the next 10 are
        // measured.
        s.zeilen("eingabe vor sprung", "tick 4");
        double z = s.begleiter().getLocation().getZ();
        s.zeilen("tick 10");
        // The horse covers 2.8 blocks in 10 ticks, 0.28 a tick.
        assertEquals(2.8, s.begleiter().getLocation().getZ() - z, .01);
        assertSame(s.begleiter(), s.spieler().getVehicle());
        // A bare "eingabe" clears the input before switching to the dragon.
        s.zeilen("eingabe", "/begleiter freischalten drache", "tick 3", "/begleiter reiten", "eingabe vor sprung", "tick 4");
        z = s.begleiter().getLocation().getZ();
        s.zeilen("tick 10");
        // The dragon covers 6.2 blocks in 10 ticks, 0.62 a tick, and climbs while jump is held.
        assertEquals(6.2, s.begleiter().getLocation().getZ() - z, .01);
        assertTrue(s.begleiter().getLocation().getY() > 66);
        s.zeilen("tick 300");
        assertFalse(s.spieler().isInsideVehicle());
        // After 300 ticks the flight ends. The player is set down and gets Slow Falling.
        assertNotNull(s.spieler().getPotionEffect(PotionEffectType.SLOW_FALLING));
    }

    @Test void wartenUndFolgen() {
        s.zeilen("/begleiter freischalten wolf", "tick 3");
        assertTrue(s.zeilen("/begleiter warten").contains("Dein Begleiter wartet hier."));
        assertTrue(((Wolf) s.begleiter()).isSitting());
        s.zeilen("gehe 0.5 64 8", "tick 20");
        // A waiting wolf stays where it sat even when the player walks 8 blocks away.
        assertEquals(-3, s.begleiter().getLocation().getZ());
        // Slot 15 of the main menu switches back to following.
        assertTrue(s.zeilen("/begleiter", "klick 15", "tick 1").contains("Dein Begleiter folgt dir wieder."));
        assertFalse(((Wolf) s.begleiter()).isSitting());
        s.zeilen("tick 60");
        assertTrue(abstand() < 4);
    }

    @Test void begleiterLeben() {
        s.zeilen("/begleiter freischalten wolf", "tick 3");
        // The first spawn spot is (0.5, 64, -3).
        assertEquals(new Location(s.spieler().getWorld(), .5, 64, -3).toString(), s.begleiter().getLocation().toString());
        assertNotNull(s.spieler().getPotionEffect(PotionEffectType.SPEED));
        s.zeilen("gehe 10.5 64 0.5 -90", "tick 60");
        // With the player turned toward +x at x 10.5, the wolf closes to within 4 blocks and stays
        // behind him on x.
        assertTrue(abstand() < 4 && s.begleiter().getLocation().getX() < 10.5);
        var alt = s.begleiter();
        alt.remove();
        s.zeilen("tick 12");
        // A removed companion is replaced by a new entity within 12 ticks.
        assertNotSame(alt, s.begleiter());
        assertTrue(s.begleiter().isValid());
        s.zeilen("welt world_nether", "tick 12");
        assertSame(s.spieler().getWorld(), s.begleiter().getWorld());
        s.zeilen("gehe 100 64 0.5", "tick 12");
        assertTrue(abstand() < 4, "back beside the player after a far teleport");
        s.zeilen("schwierigkeit peaceful", "/begleiter freischalten blaze", "tick 3");
        // On peaceful difficulty the blaze appears as a happy ghast.
        assertEquals("HAPPY_GHAST", s.begleiter().getType().name());
        s.zeilen("/begleiter freischalten zombie", "tick 3");
        // On peaceful the zombie appears as a wolf.
        assertEquals("WOLF", s.begleiter().getType().name());
    }

    @Test void rechtsklickAufEigenenUndFremdenBegleiter() {
        s.zeilen("/begleiter freischalten pferd", "tick 3");
        assertTrue(s.zeilen("rechtsklick HORSE").contains("Mit den Bewegungstasten steuern."));
        s.zeilen("/begleiter freischalten wolf", "tick 3");
        assertTrue(s.zeilen("rechtsklick WOLF").contains("Dein Begleiter wartet hier."));
        var wolf = s.begleiter();
        // Bob right-clicking the other player's wolf is cancelled.
        assertEquals("[Rechtsklick] abgebrochen\n", s.zeilen("spieler Bob", "gehe 0.5 64 -2", "rechtsklick WOLF"));
        // The wolf keeps sitting from the owner's earlier click and carries no one.
        assertTrue(((Wolf) wolf).isSitting() && wolf.getPassengers().isEmpty());
    }

    @Test void woAktionenErlaubtSind() {
        var plugin = s.plugin();
        s.konsole.server.neueWelt("bauwelt");
        for (var welt : new String[] {"world", "world_nether", "world_the_end", "insel_welt"}) {
            s.zeilen("welt " + welt);
            // The player's own spot is allowed in each of these worlds.
            assertTrue(plugin.tieraktion(s.spieler(), s.spieler().getLocation()), welt);
        }
        var fremdeInsel = new Location(s.spieler().getWorld(), 100, 64, 0);
        // In insel_welt, the spot at x 100 is refused for the first player.
        assertFalse(plugin.tieraktion(s.spieler(), fremdeInsel));
        s.zeilen("spieler Bob", "welt insel_welt");
        assertFalse(plugin.tieraktion(s.spieler(), s.spieler().getLocation()));
        s.zeilen("gehe 100 64 0");
        // For Bob the two spots swap: his own spot is refused and x 100 is allowed. So in
        // insel_welt the answer depends on the player as well as the spot.
        assertTrue(plugin.tieraktion(s.spieler(), fremdeInsel));
        for (var welt : new String[] {"kzso_hub", "bauwelt"}) {
            s.zeilen("welt " + welt);
            // Hub and other worlds refuse actions wherever the player stands.
            assertFalse(plugin.tieraktion(s.spieler(), s.spieler().getLocation()), welt);
        }
        // Riding is one of the refused actions in the hub.
        assertTrue(s.zeilen("welt kzso_hub", "geld 3000", "/begleiter freischalten pferd", "tick 3", "/begleiter reiten").contains("nicht verfügbar"));
    }

    @Test void folgenHatHysterese() {
        s.zeilen("/begleiter freischalten wolf", "tick 3", "gehe 0.5 64 2", "tick 10");
        // At 5 blocks apart (z 2 against -3) the wolf does not move.
        assertEquals(-3, s.begleiter().getLocation().getZ());
        s.zeilen("gehe 0.5 64 2.3", "tick 20");
        // At 5.3 blocks it starts following and stops between 3.3 and 3.6 blocks away.
        assertTrue(abstand() <= 3.6 && abstand() > 3.3, "" + abstand());
    }

    @Test void weltgrenzeVersperrtPlaetze() {
        s.zeilen("gehe 499 64 0.5 90", "/begleiter freischalten pferd", "tick 3");
        // The expected x is 499 - 3.5 * cos 70°, about 497.80, on the player's side away from the
        // border.
        assertEquals(499 - 3.5 * Math.cos(Math.toRadians(70)), s.begleiter().getLocation().getX(), .01);
        s.zeilen("rechtsklick HORSE", "gehe 495 64 0.5 -90", "eingabe vor sprung", "tick 40");
        // Riding toward +x for 40 ticks never takes the horse past x 500.
        assertTrue(s.begleiter().getLocation().getX() <= 500);
    }

    @Test void wirkungenWerdenVorDemAblaufErneuert() {
        s.zeilen("op", "/begleiter freischalten", "/begleiter freischalten maria", "tick 3");
        var spieler = s.spieler();
        spieler.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 206, 0));
        s.plugin().pflege();
        // 206 ticks left is enough, so the effect is left alone.
        assertEquals(206, spieler.getPotionEffect(PotionEffectType.NIGHT_VISION).getDuration());
        spieler.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 204, 0));
        s.plugin().pflege();
        // 204 ticks left is renewed to the full 240.
        assertEquals(240, spieler.getPotionEffect(PotionEffectType.NIGHT_VISION).getDuration());
        spieler.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 36, 1));
        s.plugin().pflege();
        // The same strength with 36 ticks left is kept as it is.
        assertEquals(36, spieler.getPotionEffect(PotionEffectType.REGENERATION).getDuration());
        spieler.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 600, 0));
        s.plugin().pflege();
        // Amplifier 0 with 600 ticks is weaker than the granted amplifier 1, so it is replaced
        // despite its longer duration.
        assertEquals(1, spieler.getPotionEffect(PotionEffectType.REGENERATION).getAmplifier(), "a weaker effect is replaced");
        spieler.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 10, 2));
        spieler.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, -1, 0));
        s.plugin().pflege();
        // A stronger effect, amplifier 2, is kept even with only 10 ticks left.
        assertEquals(10, spieler.getPotionEffect(PotionEffectType.REGENERATION).getDuration());
        // An effect with duration -1 is kept unchanged.
        assertEquals(-1, spieler.getPotionEffect(PotionEffectType.NIGHT_VISION).getDuration());
    }
}
