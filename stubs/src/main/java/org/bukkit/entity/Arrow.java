// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Arrow extends Entity {
    ProjectileSource getShooter();
}
