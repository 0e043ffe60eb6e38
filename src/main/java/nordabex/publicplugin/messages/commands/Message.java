/*
 * Handles private messaging: the first argument names the recipient and the rest is the text. It
 * first checks that the sender is not messaging themselves, that the recipient is online and that
 * the recipient has not disabled messages. It then fills the message-send and message-receive
 * templates from config.yml and delivers both lines. Finally it records the sender as the
 * recipient's reply target in data.yml and plays a notification sound, unless the recipient turned
 * sounds off.
 */
package nordabex.publicplugin.messages.commands;

import nordabex.publicplugin.messages.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Message implements CommandExecutor {

    private Messages plugin;

    public Message(Messages pl) {
        this.plugin = pl;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
        // Fewer than two arguments means there is no text to send, so both cases print the same
        // usage line.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "/message (player) (message)");
            return true;
        }
        if (args.length == 1) {
            sender.sendMessage(ChatColor.RED + "/message (player) (message)");
            return true;
        }
        Player target = Bukkit.getServer().getPlayer(args[0]);
        // A null target never equals a sender, so running this check first does not hide the
        // offline case below.
        if (target == sender) {
            String message = plugin.getConfig().getString("cannot-message-self");
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            return true;
        }
        if (target == null) {
            String message = plugin.getConfig().getString("player-not-online");
            message = message.replace("%player%", args[0]);
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            return true;
        }
        // Holders of this permission can message players who disabled messages. A missing
        // Messages-Disabled key reads as false, so messages are on by default.
        if (!sender.hasPermission("Messages.Disabled.Bypass")) {
            if (plugin.data.messagedata.getBoolean(target.getUniqueId() + ".Messages-Disabled")) {
                String message = plugin.getConfig().getString("player-messages-disabled");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }
        }
        StringBuilder msgBuilder = new StringBuilder();
        // Joins the words after the name with single spaces. For example, args [Alex, hi, &cthere]
        // give "hi &cthere", whose &c is then turned into a color code.
        for (int i = 1; i < args.length; i++) {
            msgBuilder.append(args[i]).append(" ");
        }
        String msg = msgBuilder.toString().trim();
        msg = ChatColor.translateAlternateColorCodes('&', msg);
        String messagesend = plugin.getConfig().getString("message-send");
        messagesend = messagesend.replaceAll("%sentto%", target.getName());
        messagesend = messagesend.replace("%message%", msg);
        messagesend = messagesend.replaceAll("%sentfrom%", sender.getName());
        String messagereceive = plugin.getConfig().getString("message-receive");
        messagereceive = messagereceive.replaceAll("%sentfrom%", sender.getName());
        messagereceive = messagereceive.replace("%message%", msg);
        messagereceive = messagereceive.replaceAll("%sentto%", target.getName());
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messagesend));
        target.sendMessage(ChatColor.translateAlternateColorCodes('&', messagereceive));
        // Lets the recipient answer with /reply, which looks this name up as an online player.
        plugin.data.messagedata.set(target.getUniqueId() + ".Recent-MSG", sender.getName());
        plugin.data.saveMessageData();
        if (!plugin.data.messagedata.getBoolean(target.getUniqueId() + ".Sounds-Disabled")) {
            target.playSound(target.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
        }
        return true;
    }
}
