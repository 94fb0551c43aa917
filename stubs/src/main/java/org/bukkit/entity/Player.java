// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Damageable, CommandSender, ProjectileSource {
    void setHealth(double health);
    boolean teleport(Location location);
    World getWorld();
    Location getLocation();
    String getName();
    boolean hasPermission(String name);
    void showPlayer(Player player);
    PlayerInventory getInventory();
    void setGameMode(GameMode mode);
    boolean addPotionEffect(PotionEffect effect);
    Player getKiller();
    Player getPlayer();
    void playSound(Location location, Sound sound, float volume, float pitch);
}
