/*
 * Drives the plug-in end to end. start builds a Server over a temporary folder, which installs
 * itself as Bukkit.getServer(), then loads target/classes through its plugin.yml and enables the
 * plug-in. run feeds console lines to that server and returns only what those lines printed,
 * because printed is reset at each call; file and data read what the plug-in wrote under its data
 * folder. Each test starts its own server on a fresh folder, and restartKeepsFlagsAndRecords
 * starts a second one on the same folder to check what survives on disk.
 */
package nordabex.publicplugin.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job as the stand-in server runs it: the plug-in loaded from plugin.yml, fed console lines. */
public class MessagesTest {

    /**
     * A fresh folder for each test, so config.yml and data.yml never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Shared by start and run; the PrintStream flushes on each println, so every printed line is
     * in the buffer when run reads it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Starts a server on the folder with the built plug-in, as it loads the jar; what it printed stays. */
    private Server start() throws Exception {
        // Reset first so that a second start in the same test shows only what that startup
        // printed.
        printed.reset();
        // The constructor calls Bukkit.setServer, so from here on Bukkit.getServer() in run and
        // data reaches this server.
        Server server = new Server(folder.getRoot(), new PrintStream(printed, true, "UTF-8"));
        // The URLClassLoader takes a class directory as well as a jar; plugin.yml must be in
        // target/classes or loading fails.
        server.load(new File("target/classes"));
        return server;
    }

    private String run(String... lines) {
        // Drops earlier output, such as the reply to a setup line, so the result holds only these
        // lines.
        printed.reset();
        for (String line : lines) {
            // Server.run catches a line that throws and prints its stack trace into the same
            // buffer, so a crash shows up as unexpected text rather than as a test error.
            Bukkit.getServer().run(line);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private Path file(String name) {
        // Server.load puts the data folder at plugins/ plus the name in plugin.yml, so this path
        // expects that name to be Messages.
        return folder.getRoot().toPath().resolve("plugins/Messages/" + name);
    }

    private Object data(String player, String key) {
        // Read afresh from disk on each call, so only values the plug-in has already saved are
        // seen.
        FileConfiguration data = YamlConfiguration.loadConfiguration(file("data.yml").toFile());
        // The key is the player's UUID, then a dot, then the key, e.g. Bob's UUID + ".Recent-MSG";
        // the player must be online, since getPlayer returns null otherwise.
        return data.get(Bukkit.getServer().getPlayer(player).getUniqueId() + "." + key);
    }

    @Test
    public void startRegistersCommandsAndWritesFiles() throws Exception {
        Server server = start();
        // A first start prints only this data.yml line.
        assertEquals("[CONSOLE] §aSecessfully created data.yml\n", printed.toString(StandardCharsets.UTF_8));
        // Aliases are registered beside the main names, so each of these seven must be declared in
        // plugin.yml as a command or an alias.
        for (String command : new String[] {"msg", "message", "reply", "msgsettings", "togglemessages", "togglesounds", "msgreload"}) {
            assertNotNull(command, server.getPluginCommand(command));
        }
        assertTrue(Files.readString(file("config.yml")).contains("gui-title:"));
        assertTrue(Files.exists(file("data.yml")));
    }

    @Test
    public void msgDeliversAndRecordsTheSender() throws Exception {
        start();
        run("join Alice", "join Bob");
        // "bob" resolves to Bob because the lookup ignores case, and &e becomes §e. The sender
        // sees "me" in its own place, the recipient sees "me" in its place, and only the recipient
        // hears the sound.
        assertEquals("[Alice] §6[§eme §6-> §eBob§6] §fhello §ethere\n"
                + "[Bob] §6[§eAlice §6-> §eme§6] §fhello §ethere\n"
                + "[Bob] sound SUCCESSFUL_HIT\n", run("Alice /msg bob hello &ethere"));
        // The recipient's record names the sender, which /reply uses later.
        assertEquals("Alice", data("Bob", "Recent-MSG"));
        // /message is an alias routed to the same command.
        assertTrue(run("Bob /message Alice hi").contains("[Alice] §6[§eBob §6-> §eme§6] §fhi\n"));
    }

    @Test
    public void msgErrors() throws Exception {
        start();
        // Bob disables messages here; the toggle's own reply is discarded by the next run.
        run("join Alice", "join Bob", "Bob /togglemessages");
        assertEquals("[Alice] §c/message (player) (message)\n", run("Alice /msg"));
        assertEquals("[Alice] §c/message (player) (message)\n", run("Alice /msg Bob"));
        // The self check ignores case, so ALICE counts as Alice.
        assertEquals("[Alice] §cYou cannot message yourself!\n", run("Alice /msg ALICE hi"));
        assertEquals("[Alice] §cCarol is not online!\n", run("Alice /msg Carol hi"));
        assertEquals("[Alice] §cThat player has messages disabled.\n", run("Alice /msg Bob hi"));
        // A refused message leaves no record.
        assertNull(data("Bob", "Recent-MSG"));
        // The console, which is an operator, still reaches Bob while his messages are disabled,
        // and so does Alice once she is opped.
        assertTrue(run("/msg Bob hi").contains("[Bob] §6[§eCONSOLE §6-> §eme§6] §fhi\n"));
        assertTrue(run("op Alice", "Alice /msg Bob hi").contains("[Bob] §6[§eAlice §6-> §eme§6] §fhi\n"));
    }

    @Test
    public void replyAnswersTheLastSender() throws Exception {
        start();
        run("join Alice", "join Bob", "Alice /msg Bob hi");
        assertEquals("[Bob] §6[§eme §6-> §eAlice§6] §fhey §athere\n"
                + "[Alice] §6[§eBob §6-> §eme§6] §fhey §athere\n"
                + "[Alice] sound SUCCESSFUL_HIT\n", run("Bob /reply hey &athere"));
        assertEquals("Bob", data("Alice", "Recent-MSG"));
    }

    @Test
    public void replyErrors() throws Exception {
        start();
        run("join Alice", "join Bob");
        // The console is refused before any record is looked up.
        assertEquals("[CONSOLE] §cYou cannot do this.\n", run("/reply hi"));
        assertEquals("[Bob] §c/reply (message)\n", run("Bob /reply"));
        assertEquals("[Bob] §cYou have no one to reply to!\n", run("Bob /reply hi"));
        run("Alice /msg Bob hi", "Alice /togglemessages");
        assertEquals("[Bob] §cThat player has messages disabled.\n", run("Bob /reply hi"));
        // quit fires PlayerQuitEvent while Alice is still online, then removes her.
        run("quit Alice");
        assertEquals("[Bob] §cAlice is not online!\n", run("Bob /reply hi"));
        // The failed reply to an offline player cleared Bob's record, so this attempt finds no one
        // to reply to.
        assertEquals("[Bob] §cYou have no one to reply to!\n", run("Bob /reply hi"));
        // Bob's record becomes Al, and Alice, whose name begins with Al, stays online.
        run("join Al", "join Alice", "Al /msg Bob hi", "quit Al");
        // Server.getPlayer("Al") would fall back to Alice by prefix, so this message shows that
        // the reply looks up the name exactly.
        assertEquals("[Bob] §cAl is not online!\n", run("Bob /reply hi"));
    }

    @Test
    public void quitClearsOnlyTheQuittersRecord() throws Exception {
        start();
        run("join Alice", "join Bob", "Alice /msg Bob hi", "Bob /msg Alice hi");
        // Kept before quitting, because data looks players up online and Bob is gone afterwards.
        Player bob = Bukkit.getServer().getPlayer("Bob");
        run("quit Bob");
        assertNull(Bukkit.getServer().getPlayer("Bob"));
        // Alice's record naming Bob survives his quit; only Bob's own entry is removed.
        assertEquals("Bob", data("Alice", "Recent-MSG"));
        FileConfiguration data = YamlConfiguration.loadConfiguration(file("data.yml").toFile());
        assertNull(data.get(bob.getUniqueId() + ".Recent-MSG"));
    }

    @Test
    public void settingsMenuShowsTheState() throws Exception {
        start();
        String menu = run("join Alice", "Alice /msgsettings");
        assertTrue(menu.startsWith("[Alice] inventory §8Message Settings\n"));
        // split yields one more piece than there are slot lines, so this asserts 27 slot lines.
        assertEquals(27, menu.split("\\[Alice\\] slot ").length - 1);
        assertTrue(menu.contains("slot 11 LEVER:0 x1 §eMessages: §aON\n"));
        assertTrue(menu.contains("slot 15 NOTE_BLOCK:0 x1 §eSounds: §aON\n"));
        // Panes carry 1.8 data values; these checks pin the values shown while both flags are on.
        assertTrue(menu.contains("slot 2 STAINED_GLASS_PANE:5 "));
        assertTrue(menu.contains("slot 24 STAINED_GLASS_PANE:5 "));
        assertTrue(menu.contains("slot 0 STAINED_GLASS_PANE:15 "));
    }

    @Test
    public void menuClicksFlipTheFlags() throws Exception {
        start();
        run("join Alice", "Alice /msgsettings");
        String clicked = run("click Alice 11");
        // The flag changes, the message is sent, the menu is reopened with the new state, and the
        // click sound comes last.
        assertTrue(clicked.startsWith("[Alice] §cYou will no longer receive messages.\n[Alice] inventory "));
        assertTrue(clicked.contains("slot 11 LEVER:0 x1 §eMessages: §4OFF\n"));
        // The pane at slot 10, beside the lever, takes data value 14 once messages are off.
        assertTrue(clicked.contains("slot 10 STAINED_GLASS_PANE:14 "));
        assertTrue(clicked.endsWith("[Alice] sound CLICK\n"));
        assertEquals(true, data("Alice", "Messages-Disabled"));
        assertTrue(run("click Alice 15").contains("slot 15 NOTE_BLOCK:0 x1 §eSounds: §4OFF\n"));
        assertEquals(true, data("Alice", "Sounds-Disabled"));
        assertTrue(run("click Alice 11").startsWith("[Alice] §aYou will now receive messages.\n"));
        assertTrue(run("click Alice 15").startsWith("[Alice] §aMessage sounds are now on.\n"));
        // Turning a flag back on removes the key rather than storing false, so get returns null.
        assertNull(data("Alice", "Messages-Disabled"));
        assertNull(data("Alice", "Sounds-Disabled"));
        assertEquals("", run("click Alice 0"));
        // Server.click empties a clicked slot unless the event is cancelled, so a pane still in
        // slot 0 shows that the plug-in cancelled the click.
        assertNotNull(Bukkit.getServer().getPlayer("Alice").getOpenInventory().getItem(0));
    }

    @Test
    public void clicksOutsideTheMenu() throws Exception {
        Server server = start();
        run("join Alice");
        Player alice = server.getPlayer("Alice");
        // A null clicked inventory at slot -999 is a click outside any window; with only the
        // crafting grid open, the plug-in leaves it alone.
        InventoryClickEvent outside = new InventoryClickEvent(alice, null, -999);
        server.getPluginManager().callEvent(outside);
        assertFalse(outside.isCancelled());
        run("Alice /msgsettings");
        InventoryClickEvent outsideMenu = new InventoryClickEvent(alice, null, -999);
        server.getPluginManager().callEvent(outsideMenu);
        // getInventory returns the open inventory, which is now the menu, so an outside click
        // while the menu is open is cancelled.
        assertTrue(outsideMenu.isCancelled());
        Inventory chest = server.createInventory(null, 9, "Chest");
        chest.setItem(0, new ItemStack(Material.LEVER));
        // The menu is still open and the item is a lever, yet a click in another inventory is not
        // cancelled, so the plug-in's check goes by the clicked inventory as well.
        InventoryClickEvent inChest = new InventoryClickEvent(alice, chest, 0);
        server.getPluginManager().callEvent(inChest);
        assertFalse(inChest.isCancelled());
    }

    @Test
    public void toggleMessagesRefusesMessages() throws Exception {
        start();
        run("join Alice", "join Bob");
        assertEquals("[Bob] §cYou will no longer receive messages.\n", run("Bob /togglemessages"));
        assertEquals(true, data("Bob", "Messages-Disabled"));
        assertEquals("[Alice] §cThat player has messages disabled.\n", run("Alice /msg Bob hi"));
        assertEquals("[Bob] §aYou will now receive messages.\n", run("Bob /togglemessages"));
        assertNull(data("Bob", "Messages-Disabled"));
        assertTrue(run("Bob /msgsettings").contains("§eMessages: §aON"));
    }

    @Test
    public void toggleSoundsSilencesMessages() throws Exception {
        start();
        run("join Alice", "join Bob");
        assertEquals("[Bob] §cMessage sounds are now off.\n", run("Bob /togglesounds"));
        assertEquals(true, data("Bob", "Sounds-Disabled"));
        // Once Bob has sounds off, no sound line reaches the output at all.
        assertFalse(run("Alice /msg Bob hi").contains("sound"));
        assertTrue(run("Bob /msgsettings").contains("§eSounds: §4OFF"));
        assertEquals("[Bob] §aMessage sounds are now on.\n", run("Bob /togglesounds"));
        assertTrue(run("Alice /msg Bob hi").endsWith("[Bob] sound SUCCESSFUL_HIT\n"));
    }

    @Test
    public void consoleCannotUsePlayerCommands() throws Exception {
        start();
        // /msgsettings and the two toggles refuse the console with different wording.
        assertEquals("[CONSOLE] §cYou must be a player to use this!\n", run("/msgsettings"));
        assertEquals("[CONSOLE] §cYou cannot use this.\n", run("/togglemessages"));
        assertEquals("[CONSOLE] §cYou cannot use this.\n", run("/togglesounds"));
    }

    @Test
    public void reloadNeedsPermissionAndRestoresConfig() throws Exception {
        start();
        run("join Alice", "join Bob");
        Path config = file("config.yml");
        // Edits the format on disk; the plug-in keeps its loaded copy until a reload.
        Files.writeString(config, Files.readString(config).replace("-> &e%sentto%", "to &e%sentto%"));
        // CommandSender.hasPermission answers true only for operators, and Alice is not one.
        assertEquals("[Alice] §cNo permission.\n", run("Alice /msgreload"));
        assertTrue(run("Alice /msg Bob hi").startsWith("[Alice] §6[§eme §6-> §eBob"));
        assertEquals("[CONSOLE] §aMessages config reloaded.\n", run("/msgreload"));
        assertTrue(run("Alice /msg Bob hi").startsWith("[Alice] §6[§eme §6to §eBob"));
        // With config.yml gone, a reload writes the default file back.
        Files.delete(config);
        assertEquals("[CONSOLE] §aMessages config reloaded.\n", run("/msgreload"));
        assertTrue(Files.readString(config).contains("-> &e%sentto%"));
    }

    @Test
    public void restartKeepsFlagsAndRecords() throws Exception {
        start();
        run("join Alice", "join Bob", "Alice /msg Bob hi", "Alice /togglemessages", "Bob /togglesounds");
        // A second server on the same folder, with new Player objects; UUIDs come from names, so
        // the saved keys still match.
        start();
        // data.yml already exists, so nothing is printed at startup.
        assertEquals("", printed.toString(StandardCharsets.UTF_8));
        run("join Alice", "join Bob");
        // Bob's record still names Alice and her disabled flag survived, so the reply is refused
        // rather than finding no one.
        assertEquals("[Bob] §cThat player has messages disabled.\n", run("Bob /reply hi"));
        // Bob's sounds-off flag survived the restart too.
        assertFalse(run("Alice /msg Bob hi").contains("sound"));
    }
}
