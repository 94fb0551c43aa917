// Bukkit API stand-in.
package org.bukkit.entity;

public interface Damageable extends Entity {
    double getHealth();
    boolean isDead();
}
