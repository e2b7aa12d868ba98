// Stand-in for Paper's WanderingTrader.
package org.bukkit.entity;

public class WanderingTrader extends Mob {}
