// Stand-in for Vault's EconomyResponse.
package net.milkbowl.vault.economy;

/**
 * Only a success flag, unlike Vault's amount, balance and type.
 */
public class EconomyResponse {
    final boolean erfolg;
    public EconomyResponse(boolean erfolg) { this.erfolg = erfolg; }
    public boolean transactionSuccess() { return erfolg; }
}
