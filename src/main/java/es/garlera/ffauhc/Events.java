/*
 * Handles player joins at highest priority, skipping cancelled events: sets the joining player to
 * 20 health, teleports them to their world's spawn, makes them visible to every online player and
 * sends a fixed aqua chat line.
 */
package es.garlera.ffauhc;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

class Events implements Listener {
    public Events() {
        super();
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        p.setHealth(20.0D);
        p.teleport(p.getWorld().getSpawnLocation());

        for(Player allp : Bukkit.getOnlinePlayers()) {
            allp.showPlayer(p);
        }
        p.sendMessage(ChatColor.AQUA + "asd");

    }
}
