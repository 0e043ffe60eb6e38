/*
 * Owns the YAML store data.yml in the plugin's data folder. Per-player state is kept there under
 * each player's UUID as Recent-MSG, Messages-Disabled and Sounds-Disabled. setupMessageData must
 * run first, because it assigns both public fields that the save and reload methods and every
 * command read. Saving writes the in-memory configuration back to that same file.
 */
package nordabex.publicplugin.messages;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageData {

    /**
     * Resolved through JavaPlugin.getPlugin as soon as a MessageData is constructed, so the
     * Messages plugin must already be loaded by then.
     */
    private Messages plugin = Messages.getPlugin(Messages.class);

    public FileConfiguration messagedata;
    public File messagedatafile;

    public void setupMessageData() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdir();
        }
        messagedatafile = new File(plugin.getDataFolder(), "data.yml");
        // A failed create is only reported to the console, and loading then continues with the
        // same file.
        if (!messagedatafile.exists()) {
            try {
                messagedatafile.createNewFile();
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Secessfully created data.yml");
            } catch (IOException e) {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not create the data.yml file. Please contact the dev.");
            }
        }
        messagedata = YamlConfiguration.loadConfiguration(messagedatafile);
    }

    public FileConfiguration getPlayersData() {
        return messagedata;
    }

    public void saveMessageData() {
        try {
            messagedata.save(messagedatafile);
        } catch (IOException e) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save the player-data.yml file.");
        }
    }

    public void reloadMessageData() {
        messagedata = YamlConfiguration.loadConfiguration(messagedatafile);
    }
}
