package nordabex.publicplugin.messages.commands;

import nordabex.publicplugin.messages.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Reload implements CommandExecutor {

    private Messages plugin;

    public Reload(Messages pl){
        this.plugin = pl;
    }

    /**
     * Reloads config.yml from disk, and saveDefaultConfig writes the default file again only if it
     * was deleted.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args){
        if(!sender.hasPermission("Messages.Reload")){
            sender.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }
        plugin.reloadConfig();
        plugin.saveDefaultConfig();
        String message = plugin.getConfig().getString("plugin-reloaded");
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        return true;
    }
}
