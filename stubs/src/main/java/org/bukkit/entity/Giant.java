// Stand-in for Paper's Giant.
package org.bukkit.entity;

public class Giant extends Mob implements Enemy {}
