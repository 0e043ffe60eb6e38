// Stand-in for a Minecraft server and its Bukkit API: it loads one plug-in jar the way a server does and
// takes console lines, printing whatever a player or the console is shown.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final CommandSender console = new CommandSender("CONSOLE", true);
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Usage: java -jar server.jar SERVER_FOLDER PLUGIN_JAR, then console lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args[0]), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.load(new File(args[1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.run(line.trim());
        }
    }

    /** Reads plugin.yml from the jar, registers its commands, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Command command = new Command();
            commands.put(entry.getKey().toLowerCase(), command);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            for (Object alias : aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases)) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        plugin.init(this, new File(plugins, description.get("name").toString()));
        plugin.onEnable();
    }

    /**
     * One console line: join NAME, quit NAME, op NAME, click NAME SLOT, NAME /command args (a
     * player types it) or /command args (the console types it).
     */
    public void run(String line) {
        String[] words = line.split(" +");
        try {
            if (line.startsWith("/")) {
                dispatch(console, line);
                return;
            }
            // Fires no PlayerJoinEvent, unlike a Bukkit server, which fires one when a player
            // joins.
            if (words[0].equals("join") && words.length == 2) {
                players.put(words[1].toLowerCase(), new Player(words[1]));
                return;
            }
            Player player = getPlayer(words[words[0].matches("quit|op|click") && words.length > 1 ? 1 : 0]);
            if (player == null) {
                print("Not an online player, or not a console line: " + line);
            } else if (words[0].equals("quit")) {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(words[1].toLowerCase());
            } else if (words[0].equals("op")) {
                player.setOp(true);
            } else if (words[0].equals("click") && words.length == 3) {
                click(player, Integer.parseInt(words[2]));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                dispatch(player, line.substring(line.indexOf('/')));
            } else {
                print("Not a console line: " + line);
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    /** A slot outside the open inventory is a click outside any inventory. */
    private void click(Player player, int slot) throws ReflectiveOperationException {
        Inventory inventory = player.getOpenInventory();
        if (slot < 0 || slot >= inventory.getSize()) {
            inventory = null;
        }
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && inventory != null) {
            // The item is picked up onto the cursor.
            inventory.setItem(slot, null);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.substring(1).split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void print(String text) {
        out.println(text);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** The online player of that name, in any case, or else the one whose name it begins most closely, or null. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        return exact != null ? exact : players.entrySet().stream().filter(e -> e.getKey().startsWith(name.toLowerCase()))
                .min(Comparator.comparingInt(e -> e.getKey().length())).map(Map.Entry::getValue).orElse(null);
    }

    /** The online player of that name, in any case, or null. */
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    /**
     * The holder is ignored, unlike Bukkit, which keeps it as the inventory's holder.
     */
    public Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }
}
