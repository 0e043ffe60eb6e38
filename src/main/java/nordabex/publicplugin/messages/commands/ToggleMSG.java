/*
 * Command that flips the sender's Messages-Disabled flag in data.yml without opening the settings
 * menu. It then reports the new state with the messages-enabled or messages-disabled template.
 * Only players can use it.
 */
package nordabex.publicplugin.messages.commands;

import nordabex.publicplugin.messages.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleMSG implements CommandExecutor {

    private Messages plugin;

    public ToggleMSG(Messages pl){
        this.plugin = pl;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args){
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "You cannot use this.");
            return true;
        }
        Player player = (Player) sender;
        // getBoolean yields false for a missing key, so a player who never toggled counts as
        // enabled.
        Boolean disabled = plugin.data.messagedata.getBoolean(player.getUniqueId() + ".Messages-Disabled");
        if(disabled){
            // Setting null removes the key rather than storing false, as the settings menu does,
            // so a missing key means enabled.
            plugin.data.messagedata.set(player.getUniqueId() + ".Messages-Disabled", null);
            plugin.data.saveMessageData();
            String message = plugin.getConfig().getString("messages-enabled");
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            return true;
        } else {
            plugin.data.messagedata.set(player.getUniqueId() + ".Messages-Disabled", true);
            plugin.data.saveMessageData();
            String message = plugin.getConfig().getString("messages-disabled");
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            return true;
        }
    }
}
