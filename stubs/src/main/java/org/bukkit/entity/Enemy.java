// Stand-in for Paper's Enemy: marks the hostile kinds.
package org.bukkit.entity;

public interface Enemy {}
