/*
 * Command that flips the sender's Sounds-Disabled flag in data.yml, which Message and Reply check
 * before playing the notification sound. It reports the new state with the sounds-enabled or
 * sounds-disabled template. Only players can use it.
 */
package nordabex.publicplugin.messages.commands;

import nordabex.publicplugin.messages.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleSounds implements CommandExecutor {

    private Messages plugin;

    public ToggleSounds(Messages pl){
        this.plugin = pl;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args){
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "You cannot use this.");
            return true;
        }
        Player player = (Player) sender;
        // A missing key reads as false, so sounds stay on until the player turns them off.
        Boolean disabled = plugin.data.messagedata.getBoolean(player.getUniqueId() + ".Sounds-Disabled");
        if(disabled){
            // Re-enabling deletes the key by setting it to null, as the settings menu does,
            // instead of storing false.
            plugin.data.messagedata.set(player.getUniqueId() + ".Sounds-Disabled", null);
            plugin.data.saveMessageData();
            String message = plugin.getConfig().getString("sounds-enabled");
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            return true;
        } else {
            plugin.data.messagedata.set(player.getUniqueId() + ".Sounds-Disabled", true);
            plugin.data.saveMessageData();
            String message = plugin.getConfig().getString("sounds-disabled");
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            return true;
        }
    }
}
