// Bukkit API stand-in.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Extends Event directly; Bukkit's extends EntityDeathEvent and also carries dropped experience.
 */
public class PlayerDeathEvent extends Event {
    final Player player;
    final List<ItemStack> drops;
    String deathMessage;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, String deathMessage) {
        this.player = player;
        this.drops = drops;
        this.deathMessage = deathMessage;
    }
    public Player getEntity() { return this.player; }
    public List<ItemStack> getDrops() { return this.drops; }
    public String getDeathMessage() { return this.deathMessage; }
    public void setDeathMessage(String deathMessage) { this.deathMessage = deathMessage; }
}
