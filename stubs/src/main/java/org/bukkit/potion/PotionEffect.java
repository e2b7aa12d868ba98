// Stand-in for Paper's PotionEffect.
package org.bukkit.potion;

public class PotionEffect {
    final PotionEffectType art;
    final int dauer, stufe;
    public PotionEffect(PotionEffectType art, int dauer, int stufe) { this.art = art; this.dauer = dauer; this.stufe = stufe; }
    /** Ambient, particles and icon only change how the effect is shown. */
    public PotionEffect(PotionEffectType art, int dauer, int stufe, boolean umgebung, boolean partikel, boolean symbol) { this(art, dauer, stufe); }
    public PotionEffectType getType() { return art; }
    public int getDuration() { return dauer; }
    public int getAmplifier() { return stufe; }
    @Override public String toString() { return art + " " + (stufe + 1) + " " + dauer + "t"; }
}
