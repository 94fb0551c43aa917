// Stand-in server, not Bukkit: loads the plug-in as a server does and reads player actions.
package server;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.*;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {
    public final Map<String, ConsoleWorld> worlds = new LinkedHashMap<>();
    public final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    public final Logger logger = Logger.getAnonymousLogger();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    Map<String, ?> commands;
    JavaPlugin plugin;

    public ConsoleServer(String... extraWorlds) {
        this.worlds.put("world", new ConsoleWorld("world"));
        for (String name : extraWorlds) {
            this.worlds.put(name, new ConsoleWorld(name));
        }
        this.logger.setUseParentHandlers(false);
        this.logger.addHandler(new ConsoleHandler() {
            public void publish(LogRecord record) { System.out.println("[" + record.getLevel() + "] " + record.getMessage()); }
        });
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(args);
        server.load(new File("target/server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException ex) {
                System.out.println("Can't do '" + line + "': " + ex);
            }
        }
    }

    public JavaPlugin load(File serverFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
        this.commands = (Map<String, ?>) description.get("commands");
        this.plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        this.plugin.init(this, new File(serverFolder, "plugins/" + description.get("name")), this.logger);
        this.plugin.onEnable();
        return this.plugin;
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].equals("join")) {
            this.players.putIfAbsent(words[1], new ConsolePlayer(words[1], this.worlds.get("world").getSpawnLocation()));
        }
        boolean command = words[1].startsWith("/");
        ConsolePlayer player = words[0].matches("weather|console") ? null : this.player(words[command ? 0 : 1]);
        switch (command ? "/" : words[0]) {
        case "/":
            String name = words[1].substring(1).toLowerCase();
            if (this.commands.containsKey(name)) {
                // Calls onCommand for any command listed in plugin.yml without checking the
                // permission plugin.yml may give it, and looks up no aliases; Bukkit does both
                // before a command reaches the plug-in.
                this.plugin.onCommand(player == null ? (CommandSender) System.out::println : player, new Command(name) {}, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            } else {
                System.out.println("Unknown command");
            }
            break;
        case "move":
            World world = words.length > 5 ? this.worlds.get(words[5]) : player.getWorld();
            player.location = new Location(Objects.requireNonNull(world, "no such world"), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            break;
        case "shoot":
            ConsolePlayer victim = this.player(words[2]);
            Arrow arrow = () -> player;
            this.damage(new EntityDamageByEntityEvent(arrow, victim, DamageCause.PROJECTILE, Double.parseDouble(words[3])), victim, player);
            break;
        case "eat":
            ItemStack food = new ItemStack(Material.valueOf(words[2]));
            ItemMeta meta = food.getItemMeta();
            meta.setDisplayName(words.length > 3 ? ChatColor.translateAlternateColorCodes('&', line.trim().split(" +", 4)[3]) : null);
            food.setItemMeta(meta);
            this.fire(new PlayerItemConsumeEvent(player, food));
            break;
        case "pickup":
            DroppedItem item = new DroppedItem(Material.valueOf(words[2]));
            this.fire(new PlayerPickupItemEvent(player, item));
            System.out.println("pickup delay " + item.pickupDelay);
            break;
        case "weather":
            ConsoleWorld overworld = this.worlds.get("world");
            if (!this.fire(new WeatherChangeEvent(words[1].equals("rain"))).isCancelled()) {
                overworld.weather = words[1].equals("rain") ? "rain" : "clear";
            }
            System.out.println("weather " + overworld.weather);
            break;
        case "join": this.fire(new PlayerJoinEvent(player)); break;
        case "perm": player.permissions.add(words[2]); break;
        case "fall": this.damage(new EntityDamageEvent(player, DamageCause.FALL, Double.parseDouble(words[2])), player, null); break;
        case "kill": this.kill(player, words.length > 2 ? this.player(words[2]) : null); break;
        case "regen": this.fire(new EntityRegainHealthEvent(EntityRegainHealthEvent.RegainReason.valueOf(words[2]))); break;
        case "hunger": this.fire(new FoodLevelChangeEvent()); break;
        case "break": this.fire(new BlockBreakEvent(player)); break;
        case "place": this.fire(new BlockPlaceEvent(player)); break;
        case "drop": this.fire(new PlayerDropItemEvent(player, new DroppedItem(Material.valueOf(words[2])))); break;
        case "show":
            System.out.println(player.name + ": " + player.health + " health, " + player.location + ", " + player.gameMode + ", " + player.effects);
            for (int i = 0; i < 40; i++) {
                System.out.print(player.slots[i] == null ? "" : "  slot " + i + ": " + player.slots[i] + "\n");
            }
            break;
        default:
            throw new IllegalArgumentException("unknown line");
        }
    }

    public ConsolePlayer player(String name) {
        return Objects.requireNonNull(this.players.get(name), "no player " + name);
    }

    private void damage(EntityDamageEvent event, ConsolePlayer victim, ConsolePlayer killer) {
        if (!this.fire(event).isCancelled()) {
            victim.health -= event.getFinalDamage();
            System.out.println(victim.name + " health " + victim.health);
            if (victim.health <= 0) {
                this.kill(victim, killer);
            }
        }
    }

    public PlayerDeathEvent kill(ConsolePlayer victim, ConsolePlayer killer) {
        victim.killer = killer;
        List<ItemStack> drops = new ArrayList<>(Arrays.asList(victim.slots));
        drops.removeIf(Objects::isNull);
        Arrays.fill(victim.slots, null);
        // Death, full health, a teleport to the world spawn and the respawn event all happen in
        // this one call; in Bukkit the respawn waits for the player.
        PlayerDeathEvent event = this.fire(new PlayerDeathEvent(victim, drops, victim.name + (killer == null ? " died" : " was slain by " + killer.name)));
        System.out.println(event.getDeathMessage() + "; drops " + event.getDrops());
        victim.health = 20.0D;
        victim.teleport(this.worlds.get("world").getSpawnLocation());
        this.fire(new PlayerRespawnEvent(victim));
        return event;
    }

    public <T extends Event> T fire(T event) {
        this.callEvent(event);
        System.out.print(event.isCancelled() ? event.getClass().getSimpleName() + " cancelled\n" : "");
        return event;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Finds only public handler methods and silently skips ones with the wrong signature;
        // Bukkit also registers non-public declared handlers and logs bad signatures.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                // Keyed by method, so registering a second listener of the same class replaces the
                // first; Bukkit keeps both.
                this.handlers.put(method, listener);
            }
        }
    }

    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Method method : this.handlers.keySet()) {
                EventHandler info = method.getAnnotation(EventHandler.class);
                if (info.priority() == priority && method.getParameterTypes()[0].isInstance(event) && !(info.ignoreCancelled() && event.isCancelled())) {
                    try {
                        method.invoke(this.handlers.get(method), event);
                    } catch (ReflectiveOperationException ex) {
                        System.out.println(method.getName() + " failed: " + ex.getCause());
                    }
                }
            }
        }
    }

    public PluginManager getPluginManager() { return this; }
    public World getWorld(String name) { return this.worlds.get(name); }
    public Collection<ConsolePlayer> getOnlinePlayers() { return this.players.values(); }

    public static class ConsoleWorld implements World {
        final String name;
        private Location spawn = new Location(this, 0, 64, 0);
        public String weather = "clear";

        ConsoleWorld(String name) { this.name = name; }
        public String getName() { return this.name; }
        public Location getSpawnLocation() { return this.spawn; }
        public boolean setSpawnLocation(int x, int y, int z) { this.spawn = new Location(this, x, y, z); return true; }
    }

    public static class DroppedItem implements Item {
        final ItemStack stack;
        public int pickupDelay;

        public DroppedItem(Material type) { this.stack = new ItemStack(type); }
        public ItemStack getItemStack() { return this.stack; }
        public void setPickupDelay(int delay) { this.pickupDelay = delay; }
    }

    public static class ConsolePlayer implements Player, PlayerInventory {
        public final String name;
        public double health = 20.0D;
        public Location location;
        public GameMode gameMode;
        public Player killer;
        public final Set<String> permissions = new HashSet<>();
        public final List<Object> messages = new ArrayList<>(), sounds = new ArrayList<>(), shown = new ArrayList<>(), effects = new ArrayList<>();
        // Slots 0 to 35, then helmet, chestplate, leggings, boots.
        public final ItemStack[] slots = new ItemStack[40];

        ConsolePlayer(String name, Location location) { this.name = name; this.location = location; }

        public void sendMessage(String message) { this.messages.add(message); System.out.println(this.name + " < " + message); }
        public void playSound(Location location, Sound sound, float volume, float pitch) { this.sounds.add(sound); System.out.println(this.name + " hears " + sound); }
        public double getHealth() { return this.health; }
        public boolean isDead() { return this.health <= 0; }
        public void setHealth(double health) { this.health = health; }
        public boolean teleport(Location location) { this.location = location; return true; }
        public World getWorld() { return this.location.getWorld(); }
        public Location getLocation() { return this.location; }
        public String getName() { return this.name; }
        public boolean hasPermission(String name) { return this.permissions.contains(name); }
        public void showPlayer(Player player) { this.shown.add(player); }
        public void setGameMode(GameMode mode) { this.gameMode = mode; }
        public boolean addPotionEffect(PotionEffect effect) { return this.effects.add(effect); }
        public Player getKiller() { return this.killer; }
        public Player getPlayer() { return this; }
        public PlayerInventory getInventory() { return this; }
        public void clear() { Arrays.fill(this.slots, 0, 36, null); }
        public void setItem(int index, ItemStack item) { this.slots[index] = item; }
        public void setHelmet(ItemStack helmet) { this.slots[36] = helmet; }
        public void setChestplate(ItemStack chestplate) { this.slots[37] = chestplate; }
        public void setLeggings(ItemStack leggings) { this.slots[38] = leggings; }
        public void setBoots(ItemStack boots) { this.slots[39] = boots; }
    }
}
