// Stand-in for Paper's Projectile: an entity that remembers who shot it.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Projectile extends Entity {
    ProjectileSource schuetze;
    public ProjectileSource getShooter() { return schuetze; }
    public void setShooter(ProjectileSource quelle) { schuetze = quelle; }
}
