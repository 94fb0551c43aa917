/*
 * Exercises the plug-in class main on the console server, building a new server, plug-in and
 * temporary data folder before every test. Each test joins players, then feeds console lines
 * through run or fires events straight at the server. It then checks what the server records:
 * slots, health, location, messages, sounds, effects, cancel flags and the config file. Messages
 * logged by every server a test builds are gathered in log.
 */
package es.garlera.ffauhc;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.*;
import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;
import server.ConsoleServer;
import server.ConsoleServer.*;

// "arena" is loaded but not listed in config.yml.
public class MainTest {
    /**
     * Exact replies the tests expect in players' message lists, colour codes included.
     */
    static final String NOPERM = "§cYou do not have permission.", SPAWNTP = "§aTeleported to spawn.";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ConsoleServer server;
    main plugin;
    final List<String> log = new ArrayList<>();

    @Before
    public void enable() throws Exception {
        this.server = new ConsoleServer("arena");
        this.server.logger.addHandler(new ConsoleHandler() {
            public void publish(LogRecord record) { MainTest.this.log.add(record.getMessage()); }
        });
        // The plug-in's data folder lies under the temporary folder, which is new for each test,
        // so every test starts with no config.yml.
        this.plugin = (main) this.server.load(this.folder.getRoot());
    }

    /**
     * A join for a name that already exists keeps the same player object and only fires another
     * join event. The permissions are added after that event, so the join handling never sees
     * them.
     */
    ConsolePlayer join(String name, String... permissions) {
        this.server.run("join " + name);
        this.server.player(name).permissions.addAll(asList(permissions));
        return this.server.player(name);
    }

    void run(String... lines) {
        for (String line : lines) {
            this.server.run(line);
        }
    }

    /**
     * Runs the event through the registered handlers and reports whether it ended up cancelled.
     */
    boolean cancelled(Event event) {
        return this.server.fire(event).isCancelled();
    }

    @Test
    public void enableWritesTheDefaultConfigOnlyWhenThereIsNone() throws Exception {
        File config = new File(this.folder.getRoot(), "plugins/FFAUHC/config.yml");
        // Both sides are parsed, so only the YAML content is compared, not its layout.
        assertEquals((Object) new Yaml().load(main.class.getResourceAsStream("/config.yml")), new Yaml().load(new FileInputStream(config)));
        String edited = "worlds: [nether, arena]\n";
        Files.write(config.toPath(), edited.getBytes());
        // Builds a second server and plug-in over the same folder, which now holds the edited
        // file.
        this.enable();
        // The file must come back byte for byte, so enabling may not rewrite a config that already
        // exists.
        assertEquals(edited, new String(Files.readAllBytes(config.toPath())));
        assertEquals(asList("arena"), this.plugin.worlds);
        // The second enable does not clear log, so index 2 counts the messages of both enables.
        assertEquals("Invalid world in config: nether", this.log.get(2));
    }

    @Test
    public void joinAndRespawnGiveTheKit() {
        ConsolePlayer bob = this.join("Bob");
        // An extra stack in slot 20 shows whether the second join clears the inventory before the
        // kit goes in.
        bob.slots[20] = bob.slots[0];
        this.run("join Bob");
        // Slots 0 to 4 and 9 hold items, 5 to 8 and the 26 slots from 10 to 35 are empty, and 36
        // to 39 hold the armour, which fills the 40 slots of ConsolePlayer.
        String kit = "[IRON_SWORD x1 §3Sword {DAMAGE_ALL=1}, BOW x1 §3Bow {ARROW_DAMAGE=1, ARROW_INFINITE=1}, COOKED_BEEF x63 §3Rod, GOLDEN_APPLE x1, GOLDEN_APPLE x1, "
            + "null, null, null, null, ARROW x1, " + String.join("", Collections.nCopies(26, "null, ")) + "IRON_HELMET x1 §3Helmet {PROTECTION_ENVIRONMENTAL=2}, "
            + "IRON_CHESTPLATE x1 §3ChestPlate {PROTECTION_PROJECTILE=2}, IRON_LEGGINGS x1 §3Leggings {PROTECTION_ENVIRONMENTAL=2}, IRON_BOOTS x1 §3Boots {PROTECTION_PROJECTILE=2}]";
        assertEquals(kit, Arrays.toString(bob.slots));
        // Cleared so that the check after death proves the respawn sets SURVIVAL again.
        bob.gameMode = null;
        // The server's kill empties all 40 slots and then fires a respawn, so the kit must be
        // given again.
        this.run("kill Bob");
        assertEquals(kit + "SURVIVAL", Arrays.toString(bob.slots) + bob.gameMode);
    }

    @Test
    public void joinHealsSendsToSpawnAndShowsThePlayer() {
        ConsolePlayer alice = this.join("Alice"), bob = this.join("Bob");
        bob.health = 4.0D;
        // Bob is hurt and moved into arena, off its spawn, before his second join.
        this.run("move Bob 5 70 5 arena", "join Bob");
        assertEquals(20.0D, bob.health, 0.0D);
        // assertSame needs the arena world's own spawn Location object, not an equal copy.
        assertSame(this.server.worlds.get("arena").getSpawnLocation(), bob.location);
        assertTrue(alice.shown.contains(bob));
        // Index 1 is the reply to the second join; index 0 came from the first.
        assertEquals(SPAWNTP, bob.messages.get(1));
    }

    @Test
    public void fallDamageIsCancelledOnlyForUsersInListedWorlds() {
        ConsolePlayer user = this.join("User", "ffauhc.users"), guest = this.join("Guest"), away = this.join("Away", "ffauhc.users");
        // Away has the user permission but stands in arena, and each player falls for 5.
        this.run("move Away 0 64 0 arena", "fall User 5", "fall Guest 5", "fall Away 5");
        // Only User, a user standing in world, keeps 20; Guest and Away drop to 20 - 5 = 15.
        assertEquals("[20.0, 15.0, 15.0]", Arrays.toString(new double[] {user.health, guest.health, away.health}));
    }

    @Test
    public void deathsDropOnlyAGoldenHeadThatGivesAbsorptionAndRegeneration() {
        ConsolePlayer bob = this.join("Bob", "ffauhc.users"), guest = this.join("Guest");
        // Bob's slots hold the kit from joining, yet his death is expected to drop only the named
        // head.
        assertEquals("[GOLDEN_APPLE x1 §6GoldenHead]", this.server.kill(bob, null).getDrops().toString());
        // The first apple has no name, the server turns the &6 of the second into §6, and Guest
        // lacks the user permission.
        this.run("eat Bob GOLDEN_APPLE", "eat Bob GOLDEN_APPLE &6GoldenHead", "eat Guest COOKED_BEEF");
        // One pair of effects is expected, so the unnamed apple gives none.
        assertEquals("[ABSORPTION 2400 ticks, amplifier 0, REGENERATION 200 ticks, amplifier 1]", bob.effects.toString());
        // Bob's only message comes from his join, so neither his death nor his eating sends him
        // anything.
        assertEquals(asList(SPAWNTP), bob.messages);
        assertEquals(asList(SPAWNTP, NOPERM), guest.messages);
    }

    @Test
    public void naturalRegenerationIsCancelledHungerStaysOnAndWeatherOnlyTurnsClear() {
        for (EntityRegainHealthEvent.RegainReason reason : EntityRegainHealthEvent.RegainReason.values()) {
            // The stub's reasons are REGEN, SATIATED and MAGIC_REGEN, so the first two must be
            // cancelled and MAGIC_REGEN must pass.
            assertEquals(reason.ordinal() < 2, this.cancelled(new EntityRegainHealthEvent(reason)));
        }
        FoodLevelChangeEvent hunger = new FoodLevelChangeEvent();
        // The event is cancelled beforehand, so the check proves the plug-in clears the flag
        // rather than just leaving it alone.
        hunger.setCancelled(true);
        assertFalse(this.cancelled(hunger));
        this.run("weather rain");
        // The server changes the weather only when the event stays uncancelled.
        assertEquals("clear", this.server.worlds.get("world").weather);
    }

    @Test
    public void killsUseKillmsgAndOnlyTheKillerHearsTheSound() {
        ConsolePlayer alice = this.join("Alice"), bob = this.join("Bob");
        assertEquals("§cBob §7was killed by §cAlice", this.server.kill(bob, alice).getDeathMessage());
        // With no killer, the server's own death message is expected unchanged.
        assertEquals("Alice died", this.server.kill(alice, null).getDeathMessage());
        // Alice's list holds the sound from killing Bob; her own death adds nothing to either
        // list.
        assertEquals("[BLAZE_HIT][]", alice.sounds + "" + bob.sounds);
    }

    @Test
    public void onlyAdminsBreakAndPlaceBlocks() {
        ConsolePlayer admin = this.join("Admin", "ffauhc.admin"), guest = this.join("Guest");
        // With ||, the place event fires only after an uncancelled break, which is the case this
        // assertion expects.
        assertFalse(this.cancelled(new BlockBreakEvent(admin)) || this.cancelled(new BlockPlaceEvent(admin)));
        // With &&, the place event fires only after a cancelled break, and each refusal adds one
        // NOPERM to the guest's messages.
        assertTrue(this.cancelled(new BlockBreakEvent(guest)) && this.cancelled(new BlockPlaceEvent(guest)));
        assertEquals(asList(SPAWNTP, NOPERM, NOPERM), guest.messages);
    }

    @Test
    public void arrowHitsTellTheShooterTheHealthLeftButLethalOnesDoNot() {
        ConsolePlayer archer = this.join("Archer", "ffauhc.users");
        // Target has no permissions.
        this.join("Target").health = 15.5D;
        // The first shot leaves 15.5 - 4 = 11.5, which the expected text shows as 11 HP, 5.5
        // hearts and 5. The second shot of 11.5 brings health to exactly 0, which the server
        // treats as a kill, so no second message is expected.
        this.run("shoot Archer Target 4", "shoot Archer Target 11.5");
        assertEquals(asList(SPAWNTP, "§6Target §7has §c11 HP §7(5.5 hearts, 5)"), archer.messages);
    }

    @Test
    public void onlyPaperDropsAndPickedUpArrowsWait() {
        ConsolePlayer bob = this.join("Bob");
        DroppedItem arrow = new DroppedItem(Material.ARROW), paper = new DroppedItem(Material.PAPER);
        assertTrue(this.cancelled(new PlayerDropItemEvent(bob, arrow)));
        assertFalse(this.cancelled(new PlayerDropItemEvent(bob, paper)));
        // The same item objects are reused and pickupDelay starts at 0, so 0 for paper means its
        // delay was never set.
        this.server.fire(new PlayerPickupItemEvent(bob, arrow));
        this.server.fire(new PlayerPickupItemEvent(bob, paper));
        assertEquals("100 0", arrow.pickupDelay + " " + paper.pickupDelay);
    }

    @Test
    public void commandsNeedTheirPermissions() throws Exception {
        ConsolePlayer admin = this.join("Admin", "ffauhc.admin"), guest = this.join("Guest");
        // Overwrites the config written at enable, so when it is read, every key except spawnset
        // falls back to the bundled defaults.
        Files.write(new File(this.folder.getRoot(), "plugins/FFAUHC/config.yml").toPath(), "spawnset: Moved\n".getBytes());
        // Admin stands at 10.7 70 -3.2, which the Location floors to 10 70 -4. The first /setspawn
        // still answers with the bundled text, so the console's reload leaves the edited file
        // unread. Only the admin's reload makes the last /setspawn answer Moved.
        this.run("move Admin 10.7 70 -3.2", "console /ffauhcreload", "Guest /ffauhcreload", "Guest /setspawn", "Guest /spawn", "Admin /setspawn", "Admin /ffauhcreload", "Admin /setspawn");
        this.run("perm Guest ffauhc.spawn", "Guest /spawn");
        // The three commands Guest runs without permission yield only two NOPERM replies, and the
        // /spawn run after the permission is granted gives the second SPAWNTP.
        assertEquals(asList(SPAWNTP, NOPERM, NOPERM, SPAWNTP), guest.messages);
        assertEquals(asList(SPAWNTP, "§aSpawn set.", "§8Configuration Reloaded!", "Moved"), admin.messages);
        // Guest ends at the spawn the admin set.
        assertEquals("world 10 70 -4", guest.location.toString());
    }
}
