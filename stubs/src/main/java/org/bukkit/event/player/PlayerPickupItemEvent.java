// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerPickupItemEvent extends PlayerEvent {
    final Item item;

    /**
     * Takes no remaining count, unlike Bukkit's.
     */
    public PlayerPickupItemEvent(Player player, Item item) {
        super(player);
        this.item = item;
    }
    public Item getItem() { return this.item; }
}
