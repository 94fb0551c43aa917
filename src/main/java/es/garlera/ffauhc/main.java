/*
 * Runs a free-for-all combat plugin in which one class is both the plugin and its event listener,
 * registered on enable after defaults are written and loaded world names are collected. Joins and
 * respawns replace the inventory with a fixed enchanted iron kit, and a later join handler
 * restores health and teleports to spawn. Other handlers block natural regeneration, fall damage
 * in listed worlds, non-paper drops and non-admin block edits, swap death drops for a named golden
 * apple that grants effects when eaten, and tell bow shooters a victim's remaining health. Chat
 * text comes from config.yml keys.
 */
package es.garlera.ffauhc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class main extends JavaPlugin implements Listener {
    FileConfiguration config;
    File cfile;
    /**
     * Names from the "worlds" config list that matched a loaded world when the plugin enabled;
     * fall damage is cancelled only in these worlds, and the list is filled only in onEnable.
     */
    List<String> worlds = new ArrayList<>();

    public void onEnable() {
        // Registers this object's handlers; without it none of the event methods below receive
        // events.
        this.getServer().getPluginManager().registerEvents(this, this);
        this.getLogger().info("FFAUHC creado por ExampleDev");
        // Only when config.yml is missing are the defaults copied into the configuration and
        // saved, so an existing file is never overwritten here.
        File config = new File(this.getDataFolder() + File.separator + "config.yml");
        if (!config.exists()) {
            this.getConfig().options().copyDefaults(true);
            this.saveConfig();
        }

        // Names with no loaded world are logged and skipped, so a world loaded after enabling
        // stays out of the list until the next enable.
        for(String world : this.getConfig().getStringList("worlds")) {
            if (Bukkit.getWorld(world) == null) {
                this.getLogger().info("Invalid world in config: " + world);
            } else {
                this.worlds.add(world);
            }
        }

    }

    @EventHandler
    public static void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        player.getInventory().clear();
        player.setGameMode(GameMode.SURVIVAL);
        ItemStack sword = new ItemStack(Material.IRON_SWORD);
        sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
        sword.setAmount(1);
        ItemStack bow = new ItemStack(Material.BOW);
        bow.addEnchantment(Enchantment.ARROW_DAMAGE, 1);
        bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
        bow.setAmount(1);
        ItemStack cooked = new ItemStack(Material.COOKED_BEEF);
        // One stack of 63 beef, shown under the display name set below.
        cooked.setAmount(63);
        ItemStack gapple1 = new ItemStack(Material.GOLDEN_APPLE);
        gapple1.setAmount(1);
        ItemStack gapple2 = new ItemStack(Material.GOLDEN_APPLE);
        gapple2.setAmount(1);
        // A single arrow is enough because the bow carries Infinity, which needs at least one
        // arrow in the inventory to fire.
        ItemStack arrow = new ItemStack(Material.ARROW);
        arrow.setAmount(1);
        ItemStack helmet = new ItemStack(Material.IRON_HELMET);
        helmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        helmet.setAmount(1);
        ItemStack chestplate = new ItemStack(Material.IRON_CHESTPLATE);
        chestplate.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
        chestplate.setAmount(1);
        ItemStack leggings = new ItemStack(Material.IRON_LEGGINGS);
        leggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leggings.setAmount(1);
        ItemStack boots = new ItemStack(Material.IRON_BOOTS);
        boots.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
        boots.setAmount(1);
        // getItemMeta hands back a copy, so the display name reaches the item only through the
        // setItemMeta call made after setDisplayName.
        ItemMeta swordmeta = sword.getItemMeta();
        sword.setItemMeta(swordmeta);
        swordmeta.setDisplayName(ChatColor.DARK_AQUA + "Sword");
        sword.setItemMeta(swordmeta);
        ItemMeta bowmeta = bow.getItemMeta();
        bow.setItemMeta(bowmeta);
        bowmeta.setDisplayName(ChatColor.DARK_AQUA + "Bow");
        bow.setItemMeta(bowmeta);
        ItemMeta cookedmeta = cooked.getItemMeta();
        cooked.setItemMeta(cookedmeta);
        cookedmeta.setDisplayName(ChatColor.DARK_AQUA + "Rod");
        cooked.setItemMeta(cookedmeta);
        ItemMeta helmetmeta = helmet.getItemMeta();
        helmet.setItemMeta(helmetmeta);
        helmetmeta.setDisplayName(ChatColor.DARK_AQUA + "Helmet");
        helmet.setItemMeta(helmetmeta);
        ItemMeta chestplatemeta = chestplate.getItemMeta();
        chestplate.setItemMeta(chestplatemeta);
        chestplatemeta.setDisplayName(ChatColor.DARK_AQUA + "ChestPlate");
        chestplate.setItemMeta(chestplatemeta);
        ItemMeta leggingsmeta = leggings.getItemMeta();
        leggings.setItemMeta(leggingsmeta);
        leggingsmeta.setDisplayName(ChatColor.DARK_AQUA + "Leggings");
        leggings.setItemMeta(leggingsmeta);
        ItemMeta bootsmeta = boots.getItemMeta();
        boots.setItemMeta(bootsmeta);
        bootsmeta.setDisplayName(ChatColor.DARK_AQUA + "Boots");
        boots.setItemMeta(bootsmeta);
        // Slots 0 to 8 are the hotbar and slot 9 is the first main-inventory slot, so the arrow
        // sits just above the hotbar.
        player.getInventory().setItem(0, sword);
        player.getInventory().setItem(2, cooked);
        player.getInventory().setItem(1, bow);
        player.getInventory().setItem(3, gapple1);
        player.getInventory().setItem(4, gapple2);
        player.getInventory().setItem(9, arrow);
        player.getInventory().setHelmet(helmet);
        player.getInventory().setChestplate(chestplate);
        player.getInventory().setLeggings(leggings);
        player.getInventory().setBoots(boots);
    }

    @EventHandler
    public void onFallDamage(EntityDamageEvent event) {
        // The type check guards the cast below, since non-player entities also fire this event.
        if (event.getEntityType() == EntityType.PLAYER) {
            Player player = (Player)event.getEntity();
            // All three must hold: the damage comes from falling, the player has ffauhc.users, and
            // their current world's name is in the enabled list.
            if (event.getCause() == EntityDamageEvent.DamageCause.FALL && player.hasPermission("ffauhc.users") && this.worlds.contains(player.getWorld().getName())) {
                event.setCancelled(true);
            }
        }

    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // Hands out the same kit as onPlayerJoin; the two copies must be edited together to keep
        // join and respawn loadouts identical.
        Player player = event.getPlayer();
        player.getInventory().clear();
        player.setGameMode(GameMode.SURVIVAL);
        ItemStack sword = new ItemStack(Material.IRON_SWORD);
        sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
        sword.setAmount(1);
        ItemStack bow = new ItemStack(Material.BOW);
        bow.addEnchantment(Enchantment.ARROW_DAMAGE, 1);
        bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
        bow.setAmount(1);
        ItemStack cooked = new ItemStack(Material.COOKED_BEEF);
        cooked.setAmount(63);
        ItemStack gapple1 = new ItemStack(Material.GOLDEN_APPLE);
        gapple1.setAmount(1);
        ItemStack gapple2 = new ItemStack(Material.GOLDEN_APPLE);
        gapple2.setAmount(1);
        ItemStack arrow = new ItemStack(Material.ARROW);
        arrow.setAmount(1);
        ItemStack helmet = new ItemStack(Material.IRON_HELMET);
        helmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        helmet.setAmount(1);
        ItemStack chestplate = new ItemStack(Material.IRON_CHESTPLATE);
        chestplate.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
        chestplate.setAmount(1);
        ItemStack leggings = new ItemStack(Material.IRON_LEGGINGS);
        leggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leggings.setAmount(1);
        ItemStack boots = new ItemStack(Material.IRON_BOOTS);
        boots.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
        boots.setAmount(1);
        ItemMeta swordmeta = sword.getItemMeta();
        sword.setItemMeta(swordmeta);
        swordmeta.setDisplayName(ChatColor.DARK_AQUA + "Sword");
        sword.setItemMeta(swordmeta);
        ItemMeta bowmeta = bow.getItemMeta();
        bow.setItemMeta(bowmeta);
        bowmeta.setDisplayName(ChatColor.DARK_AQUA + "Bow");
        bow.setItemMeta(bowmeta);
        ItemMeta cookedmeta = cooked.getItemMeta();
        cooked.setItemMeta(cookedmeta);
        cookedmeta.setDisplayName(ChatColor.DARK_AQUA + "Rod");
        cooked.setItemMeta(cookedmeta);
        ItemMeta helmetmeta = helmet.getItemMeta();
        helmet.setItemMeta(helmetmeta);
        helmetmeta.setDisplayName(ChatColor.DARK_AQUA + "Helmet");
        helmet.setItemMeta(helmetmeta);
        ItemMeta chestplatemeta = chestplate.getItemMeta();
        chestplate.setItemMeta(chestplatemeta);
        chestplatemeta.setDisplayName(ChatColor.DARK_AQUA + "ChestPlate");
        chestplate.setItemMeta(chestplatemeta);
        ItemMeta leggingsmeta = leggings.getItemMeta();
        leggings.setItemMeta(leggingsmeta);
        leggingsmeta.setDisplayName(ChatColor.DARK_AQUA + "Leggings");
        leggings.setItemMeta(leggingsmeta);
        ItemMeta bootsmeta = boots.getItemMeta();
        boots.setItemMeta(bootsmeta);
        bootsmeta.setDisplayName(ChatColor.DARK_AQUA + "Boots");
        boots.setItemMeta(bootsmeta);
        player.getInventory().setItem(0, sword);
        player.getInventory().setItem(2, cooked);
        player.getInventory().setItem(1, bow);
        player.getInventory().setItem(3, gapple1);
        player.getInventory().setItem(4, gapple2);
        player.getInventory().setItem(9, arrow);
        player.getInventory().setHelmet(helmet);
        player.getInventory().setChestplate(chestplate);
        player.getInventory().setLeggings(leggings);
        player.getInventory().setBoots(boots);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // 20.0 is a full bar of ten hearts at the default maximum health.
        p.setHealth(20.0D);
        // Uses the spawn of the world the player joined in, which the setspawn command moves.
        p.teleport(p.getWorld().getSpawnLocation());

        // Makes the new player visible to every online player, including the player themself.
        for(Player allp : Bukkit.getOnlinePlayers()) {
            allp.showPlayer(p);
        }
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("spawntp")));

    }

    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent e) {
        Player p = e.getPlayer();
        ItemMeta pm = e.getItem().getItemMeta();
        // Matches the gold "GoldenHead" name that onPlayerDeath gives its drop, ignoring case; any
        // other consumed item only reaches the permission check.
        if ((ChatColor.GOLD + "GoldenHead").equalsIgnoreCase(pm.getDisplayName())) {
            p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 2400, 0));
            p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 200, 1));
        }

        // Only sends the "noperm" text; the event is not cancelled, so the item is still eaten and
        // any effects above still apply.
        if (!p.hasPermission("ffauhc.users")) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("noperm")));
        }

    }

    @EventHandler
    public void onHungerDeplete(FoodLevelChangeEvent e) {
        // Marks the event as not cancelled, so food level changes go ahead as normal.
        e.setCancelled(false);
    }

    @EventHandler
    public void onPlayerRegainHealth(EntityRegainHealthEvent event) {
        // SATIATED and REGEN cover natural healing from a full food bar and from peaceful mode;
        // potion or golden apple regeneration uses other reasons and still works.
        if (event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.REGEN) {
            event.setCancelled(true);
        }

    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        String victim = e.getEntity().getName();
        Player killerPlayer = e.getEntity().getKiller();
        // Deaths without a killing player keep the default message
        if (killerPlayer == null) {
            return;
        }
        String killer = killerPlayer.getName();
        // The "&" to "§" swap turns config colour codes into chat colours before names are filled
        // in; "&c%victim% died to %killer%" with victim Ann and killer Bo becomes "§cAnn died to
        // Bo".
        e.setDeathMessage(this.getConfig().getString("killmsg").replace("&", "§").replace("%killer%", killer).replace("%victim%", victim));
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        // Clearing first means the victim's kit is never dropped; the only drop is one golden
        // apple named GoldenHead.
        e.getDrops().clear();
        ItemStack goldenhead = new ItemStack(Material.GOLDEN_APPLE);
        goldenhead.setAmount(1);
        ItemMeta goldenheadmeta = goldenhead.getItemMeta();
        goldenhead.setItemMeta(goldenheadmeta);
        goldenheadmeta.setDisplayName(ChatColor.GOLD + "GoldenHead");
        goldenhead.setItemMeta(goldenheadmeta);
        e.getDrops().add(new ItemStack(goldenhead));
    }

    @EventHandler
    public void Death(PlayerDeathEvent e) {
        // Only a killing player hears the sound, played at their own location.
        Player k = e.getEntity().getKiller();
        if (k == null) {
            return;
        }
        k.playSound(k.getLocation(), Sound.BLAZE_HIT, 5.0F, 5.0F);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        // With ignoreCancelled set, this runs only for breaks still uncancelled at this point;
        // holders of ffauhc.admin break freely and everyone else is blocked and sent "noperm".
        if (p.hasPermission("ffauhc.admin")) {
            e.setCancelled(false);
        } else {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("noperm")));
        }

    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        // Same rule as onBreak: only ffauhc.admin holders may place blocks, and others get the
        // "noperm" text.
        if (p.hasPermission("ffauhc.admin")) {
            e.setCancelled(false);
        } else {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("noperm")));
        }

    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onArrowHit(EntityDamageByEntityEvent e) throws IOException {
        // Reports only arrow hits shot by a player onto another player; other damage passes
        // untouched.
        if (e.getDamager() instanceof Arrow) {
            Arrow a = (Arrow)e.getDamager();
            if (a.getShooter() instanceof Player) {
                Player p = (Player)a.getShooter();
                Damageable dp = e.getEntity() instanceof Damageable ? (Damageable)e.getEntity() : null;
                if (dp instanceof Player) {
                    Player v = (Player)dp;
                    // The event fires before damage lands, so this is the health before the hit.
                    double health = dp.getHealth();
                    // Final damage, after armour and enchantments, is truncated to an int, as is
                    // the remaining health below.
                    int damage = (int)e.getFinalDamage();
                    if (!dp.isDead() && p.hasPermission("ffauhc.users")) {
                        int realHealth = (int)(health - damage);
                        // No message when the hit would leave zero or less; e.g. health 15.0 and
                        // damage 4.7 give damage 4 and realHealth 11, so %hearts% is 5.5, %HP% is
                        // 11 and %vida% is 5 by integer division.
                        if (realHealth > 0) {
                            p.sendMessage(this.getConfig().getString("bowmsg").replace("&", "§").replace("%player%", v.getName()).replace("%hearts%", String.valueOf(realHealth / 2.0D)).replace("%HP%", String.valueOf(realHealth)).replace("%vida%", String.valueOf(realHealth / 2)));
                            this.saveConfig();
                        }
                    }
                }
            }
        }

    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        // Every item except paper is kept in the inventory, which also stops players throwing away
        // kit items.
        if (event.getItemDrop().getItemStack().getType() != Material.PAPER) {
            event.setCancelled(true);
        }

    }

    @EventHandler
    public void OnPlayerPickup(PlayerPickupItemEvent event) {
        ItemStack item = event.getItem().getItemStack();
        Material itemType = item.getType();
        if (itemType == Material.ARROW) {
            // Sets a 100-tick (5 second) pickup delay on the arrow item; the event itself is left
            // uncancelled.
            event.getItem().setPickupDelay(100);
        }

    }

    public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
        // Console and command blocks are turned away from every command, because each branch needs
        // the player's world and location.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        Player p = (Player)sender;
        // Dispatches on the registered command name, ignoring case, so aliases reach the same
        // branch.
        if (cmd.getName().equalsIgnoreCase("ffauhcreload")) {
            if (p.hasPermission("ffauhc.admin")) {
                // Re-reads config.yml for message texts, but the worlds list is left as built in
                // onEnable; players without ffauhc.admin get no reply.
                this.reloadConfig();
                p.sendMessage(ChatColor.DARK_GRAY + "Configuration Reloaded!");
            }
        } else if (cmd.getName().equalsIgnoreCase("setspawn")) {
            if (p.hasPermission("ffauhc.admin")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("spawnset")));
                // Spawn is stored as whole block coordinates, so facing and fractions are dropped;
                // getBlockX floors, so x 10.7 becomes 10 and x -3.2 becomes -4.
                p.getWorld().setSpawnLocation(p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("noperm")));
            }
        } else if (cmd.getName().equalsIgnoreCase("spawn")) {
            if (p.hasPermission("ffauhc.spawn")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("spawntp")));
                // Teleports to the spawn of the world the player is in, not of any fixed world.
                p.teleport(p.getWorld().getSpawnLocation());
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("noperm")));
            }
        }

        // Returning true on every path keeps Bukkit from printing the command's usage text.
        return true;
    }

    @EventHandler
    public void Sunny(WeatherChangeEvent event) {
        // toWeatherState is true only when rain is starting, so those changes are cancelled while
        // changes back to clear weather go through.
        event.setCancelled(event.toWeatherState());
    }
}
