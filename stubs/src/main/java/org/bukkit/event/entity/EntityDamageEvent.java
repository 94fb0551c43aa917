// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    final Entity entity;
    final DamageCause cause;
    final double damage;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        this.entity = entity;
        this.cause = cause;
        this.damage = damage;
    }
    public Entity getEntity() { return this.entity; }
    public DamageCause getCause() { return this.cause; }
    /**
     * Returns the damage unchanged; Bukkit's subtracts armour and other modifiers.
     */
    public double getFinalDamage() { return this.damage; }
    public EntityType getEntityType() { return this.entity instanceof Player ? EntityType.PLAYER : null; }

    public enum DamageCause { FALL, PROJECTILE }
}
