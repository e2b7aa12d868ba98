// Stand-in for Paper's Monster: the hostile kinds without a class of their own here.
package org.bukkit.entity;

public class Monster extends Mob implements Enemy {}
