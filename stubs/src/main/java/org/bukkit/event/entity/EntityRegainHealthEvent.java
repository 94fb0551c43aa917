// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {
    final RegainReason reason;

    public EntityRegainHealthEvent(RegainReason reason) { this.reason = reason; }
    public RegainReason getRegainReason() { return this.reason; }

    /**
     * Bukkit's enum has more reasons, such as EATING and MAGIC.
     */
    public enum RegainReason { REGEN, SATIATED, MAGIC_REGEN }
}
