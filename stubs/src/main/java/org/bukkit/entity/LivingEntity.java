// Stand-in for Paper's LivingEntity: health, absorption, damage through the event bus, death, potion effects and AI flag.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.event.entity.*;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.*;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {
    double gesundheit = 20, absorption;
    boolean ki = true;
    final Map<PotionEffectType, PotionEffect> wirkungen = new LinkedHashMap<>();
    final EntityEquipment ausruestung = new EntityEquipment();

    public void setAI(boolean an) { ki = an; }
    public boolean hasAI() { return ki; }
    /** Nothing in the stand-in pushes entities apart or despawns them, so these two are not kept. */
    public void setCollidable(boolean an) {}
    public void setRemoveWhenFarAway(boolean an) {}
    public double getHealth() { return gesundheit; }
    public double getAbsorptionAmount() { return absorption; }
    /** Nothing drowns in the stand-in, so the air is not kept. */
    public void setRemainingAir(int ticks) {}
    public int getMaximumAir() { return 300; }
    public EntityEquipment getEquipment() { return ausruestung; }
    public Location getEyeLocation() { return getLocation().add(0, getHeight() * .85, 0); }
    /** Line of sight: same world and within 16 blocks (the flat world hides nothing above the ground). */
    public boolean hasLineOfSight(Entity anderes) { return anderes.getWorld() == welt && anderes.getLocation().distanceSquared(ort) <= 256; }
    public void swingMainHand() { Bukkit.ausgabe("[Welt] " + getName() + " schlägt zu"); }

    /** Raises EntityDamageByEntityEvent; unless cancelled or invulnerable, absorption and then health take the final damage. */
    public void damage(double menge, Entity quelle) {
        var ereignis = new EntityDamageByEntityEvent(quelle, this, menge);
        Bukkit.getPluginManager().callEvent(ereignis);
        if (ereignis.isCancelled() || unverwundbar || tot) return;
        double rest = ereignis.getFinalDamage(), geschluckt = Math.min(absorption, rest);
        absorption -= geschluckt; gesundheit = Math.max(0, gesundheit - rest + geschluckt);
        Bukkit.ausgabe("[Welt] " + getName() + " nimmt " + rest + " Schaden, Gesundheit " + gesundheit);
        if (gesundheit == 0) { tot = true; eject(); leaveVehicle(); Bukkit.ausgabe("[Welt] " + getName() + " stirbt"); if (!(this instanceof Player)) welt.wesen.remove(this); }
    }
    public boolean addPotionEffect(PotionEffect wirkung) { return wirkung(wirkung, EntityPotionEffectEvent.Cause.PLUGIN); }
    /** Raises EntityPotionEffectEvent with the cause and applies the effect unless cancelled. */
    public boolean wirkung(PotionEffect wirkung, EntityPotionEffectEvent.Cause grund) {
        var ereignis = new EntityPotionEffectEvent(this, wirkung, grund);
        Bukkit.getPluginManager().callEvent(ereignis);
        if (ereignis.isCancelled()) return false;
        wirkungen.put(wirkung.getType(), wirkung); return true;
    }
    public PotionEffect getPotionEffect(PotionEffectType art) { return wirkungen.get(art); }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(wirkungen.values()); }

    /** Effects count down each tick and end at 0; -1 lasts forever. */
    @Override public void tick() {
        super.tick();
        wirkungen.replaceAll((art, w) -> w.getDuration() == -1 ? w : new PotionEffect(art, w.getDuration() - 1, w.getAmplifier()));
        wirkungen.values().removeIf(w -> w.getDuration() == 0);
    }
}
