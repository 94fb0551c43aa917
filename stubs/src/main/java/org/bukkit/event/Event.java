// Bukkit API stand-in.
package org.bukkit.event;

public abstract class Event {
    /**
     * Every event can be cancelled here; in Bukkit only events implementing Cancellable can.
     */
    boolean cancelled;

    public boolean isCancelled() { return this.cancelled; }
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
