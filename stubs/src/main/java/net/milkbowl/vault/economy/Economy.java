// Stand-in for Vault's Economy: an in-memory provider; every account starts at 0.
package net.milkbowl.vault.economy;

import java.util.*;
import org.bukkit.OfflinePlayer;

public class Economy {
    final Map<UUID, Double> konten = new HashMap<>();
    public double getBalance(OfflinePlayer spieler) { return konten.getOrDefault(spieler.getUniqueId(), 0.0); }
    public boolean has(OfflinePlayer spieler, double betrag) { return getBalance(spieler) >= betrag; }
    public EconomyResponse withdrawPlayer(OfflinePlayer spieler, double betrag) {
        if (betrag < 0 || !has(spieler, betrag)) return new EconomyResponse(false);
        return depositPlayer(spieler, -betrag);
    }
    public EconomyResponse depositPlayer(OfflinePlayer spieler, double betrag) {
        konten.merge(spieler.getUniqueId(), betrag, Double::sum);
        return new EconomyResponse(true);
    }
    /**
     * Formats German-style with a fixed Taler suffix; in Vault, the registered provider chooses
     * the format.
     */
    public String format(double betrag) { return String.format(Locale.GERMANY, "%,.2f Taler", betrag); }
}
