/*
 * Drives the plugin's fighting rules through console lines. The player's companion picks up the
 * mob the player hits, or the mob that hits the player, as its target, and bites or shoots it on a
 * cooldown. Maria rescues the player once from a lethal hit. Companions and the trader are
 * shielded from damage and targeting in both directions. A target is dropped after a time, at a
 * distance or on death.
 */
package de.tellavel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.PufferFish;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KampfTest {
    @TempDir Path ordner;
    Sitzung s;

    /**
     * Each test starts with 100000 on the account, so every purchase made with "/begleiter
     * freischalten" succeeds.
     */
    @BeforeEach void start() throws Exception { s = new Sitzung(ordner); s.zeilen("geld 100000"); }

    /**
     * Finds the first entity within 16 blocks of the player whose type name matches. It throws
     * NoSuchElementException when none is there.
     */
    LivingEntity mob(String art) { return (LivingEntity) s.spieler().getNearbyEntities(16, 16, 16).stream().filter(e -> e.getType().name().equals(art)).findFirst().orElseThrow(); }
    /**
     * Fires the event through the plugin manager so the plugin's listeners run, then reports
     * whether one of them cancelled it.
     */
    boolean abgebrochen(org.bukkit.event.Event ereignis) { Bukkit.getPluginManager().callEvent(ereignis); return ereignis.isCancelled(); }

    @Test void begleiterGreiftDasZielSeinesSpielersAn() {
        s.zeilen("/begleiter freischalten wolf", "tick 3", "spawn ZOMBIE", "schlagen ZOMBIE", "tick 20");
        var zombie = mob("ZOMBIE");
        // A zombie starts at 20 health. The player's hit takes 1 and the wolf's first bite takes
        // its catalog damage of 4, leaving 15.
        assertEquals(20 - 1 - 4, zombie.getHealth(), "the player's hit, then the wolf's catalog damage");
        s.zeilen("tick 20");
        // At 20 ticks a second, 2.2 s is 44 ticks. So no second bite lands in these next 20 ticks,
        // but one does within the following 30, giving 15 - 4 = 11.
        assertEquals(15, zombie.getHealth(), "2.2 s cooldown");
        s.zeilen("tick 30");
        assertEquals(11, zombie.getHealth());
        // With the target map emptied, only the incoming attack below can set the target again.
        s.plugin().kampfziele.clear();
        s.zeilen("angriff 2");
        assertSame(zombie, s.plugin().kampfziele.get(s.spieler().getUniqueId()).mob(), "an enemy hitting the player becomes the target");
    }

    @Test void fernkaempferTrifftAusSiebenBloecken() {
        s.zeilen("/begleiter freischalten blaze", "tick 3", "spawn ZOMBIE");
        var ort = s.begleiter().getLocation();
        var aus = s.zeilen("schlagen ZOMBIE", "tick 4");
        // The blaze's shot deals 5, so the zombie ends at 20 - 1 - 5 = 14.
        assertEquals(20 - 1 - 5, mob("ZOMBIE").getHealth());
        assertTrue(mob("ZOMBIE").getFireTicks() > 0 && aus.contains("[Ton] ENTITY_BLAZE_SHOOT"));
        // The unchanged location shows the ranged companion fires from where it stands instead of
        // walking up.
        assertEquals(ort.toString(), s.begleiter().getLocation().toString());
    }

    @Test void mariaRettetEinmalVorEinemTodlichenTreffer() {
        s.zeilen("op", "/begleiter freischalten", "/begleiter freischalten maria", "tick 3", "spawn ZOMBIE");
        // A 5-point hit is not lethal, so Maria stays out of it.
        assertFalse(s.zeilen("angriff 5").contains("gerettet"));
        assertTrue(s.zeilen("angriff 25").contains("[Alex] Maria hat dich gerettet."));
        // After the rescue the player is at 15 health and has Resistance with amplifier 1.
        assertEquals(15, s.spieler().getHealth());
        assertEquals(1, s.spieler().getPotionEffect(PotionEffectType.RESISTANCE).getAmplifier());
        // The rescue is used up, so a second lethal hit kills the player.
        assertFalse(s.zeilen("angriff 25").contains("gerettet"));
        assertTrue(s.spieler().isDead());
    }

    @Test void begleiterUndHaendlerSindGeschuetzt() {
        s.zeilen("op", "/begleiteradmin haendler", "gehe 10 64 0.5", "/begleiter freischalten wolf", "tick 3");
        var wolf = s.begleiter();
        var haendler = s.konsole.server.getWorld("world").wesen.stream().filter(e -> e.getType() == EntityType.VILLAGER).findFirst().orElseThrow();
        // A block change made by the wolf is cancelled.
        assertEquals("[Block] WOLF: abgebrochen\n", s.zeilen("blockaendern"));
        s.zeilen("spawn ZOMBIE");
        var zombie = mob("ZOMBIE");
        for (Entity geschuetzt : new Entity[] {wolf, haendler}) {
            // Each protected entity is checked both as victim and as targeter, and in both
            // directions against the zombie.
            assertTrue(abgebrochen(new EntityDamageByEntityEvent(zombie, geschuetzt, 5)));
            assertTrue(abgebrochen(new EntityTargetEvent(zombie, geschuetzt)));
            assertTrue(abgebrochen(new EntityTargetEvent(geschuetzt, zombie)));
        }
        // A hostile mob may still target the player, so the shield covers only the companion and
        // the trader.
        assertFalse(abgebrochen(new EntityTargetEvent(zombie, s.spieler())));
        var schuss = s.spieler().getWorld().spawnEntity(zombie.getLocation(), EntityType.SNOWBALL, CreatureSpawnEvent.SpawnReason.CUSTOM, e -> ((Projectile) e).setShooter((LivingEntity) wolf));
        zombie.damage(3, schuss);
        // A snowball whose shooter is the wolf does no damage, so the zombie keeps all 20 health.
        assertEquals(20, zombie.getHealth());
    }

    @Test void nurKapitaenBlubbsGiftWirdAbgewehrt() {
        s.zeilen("recht group.vip", "/begleiter freischalten", "/begleiter freischalten blubb", "tick 3", "gehe 0.5 64 -2.5", "tick 5");
        // With the player beside Blubb, it puffs up to state 2 and still does not poison its
        // owner.
        assertEquals(2, ((PufferFish) s.begleiter()).getPuffState());
        assertNull(s.spieler().getPotionEffect(PotionEffectType.POISON));
        s.zeilen("/begleiter aussehen form");
        // Switching the form takes effect at once rather than on the next tick.
        assertEquals(0, ((PufferFish) s.begleiter()).getPuffState(), "the look is shown at once");
        s.zeilen("/begleiter weg", "spawn PUFFERFISH");
        ((PufferFish) mob("PUFFERFISH")).setPuffState(1);
        s.zeilen("gehe 0.5 64 -1", "tick 2");
        // A wild pufferfish at puff state 1 still poisons, so only Blubb is defused.
        assertNotNull(s.spieler().getPotionEffect(PotionEffectType.POISON));
    }

    @Test void kampfzielEndetNachZeitEntfernungOderTod() {
        s.zeilen("/begleiter freischalten wolf", "tick 3", "spawn ZOMBIE");
        var zombie = mob("ZOMBIE");
        var ziele = s.plugin().kampfziele;
        var id = s.spieler().getUniqueId();
        // The deadline is an absolute time in milliseconds. One millisecond ago means the target
        // has already expired.
        ziele.put(id, new Begleiter.Kampfziel(zombie, System.currentTimeMillis() - 1));
        s.zeilen("tick 2");
        assertFalse(ziele.containsKey(id), "6.5 s are over");
        zombie.teleport(zombie.getLocation().add(0, 0, 9));
        // A fresh deadline 6500 ms ahead, so only the 9-block move can end this target.
        ziele.put(id, new Begleiter.Kampfziel(zombie, System.currentTimeMillis() + 6500));
        s.zeilen("tick 2");
        assertFalse(ziele.containsKey(id), "beyond 10 blocks");
        s.zeilen("gehe 0.5 64 9", "schlagen ZOMBIE");
        // The player first walks next to the zombie and hits it so it is the target again; the 100
        // damage then kills it.
        zombie.damage(100, s.spieler());
        s.zeilen("tick 2");
        assertFalse(ziele.containsKey(id), "dead");
    }

    @Test void dorfbewohnerHaendlerUndZahmeTiereWerdenNieZiel() {
        s.zeilen("/begleiter freischalten wolf", "tick 3", "spawn VILLAGER", "schlagen VILLAGER", "spawn WANDERING_TRADER", "schlagen WANDERING_TRADER", "spawn CAT");
        ((Cat) mob("CAT")).setTamed(true);
        s.zeilen("schlagen CAT");
        // Neither villagers, wandering traders nor tamed cats became a target, although the player
        // hit each of them.
        assertTrue(s.plugin().kampfziele.isEmpty());
        s.zeilen("spawn ZOMBIE", "schlagen ZOMBIE");
        assertFalse(s.plugin().kampfziele.isEmpty());
    }
}
