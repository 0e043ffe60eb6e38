/*
 * Answers the last player who messaged the sender, using the Recent-MSG name that Message stores
 * under the sender's UUID in data.yml. It repeats Message's checks and delivery, but takes the
 * whole argument list as the text. It then makes the sender the target's reply partner, so an
 * exchange can go back and forth. As a listener it clears a player's own Recent-MSG when they
 * quit.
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
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Reply implements CommandExecutor, Listener {

    private Messages plugin;

    public Reply(Messages pl) {
        this.plugin = pl;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "You cannot do this.");
            return true;
        }
        Player player = (Player) sender;
        if(args.length == 0){
            player.sendMessage(ChatColor.RED + "/reply (message)");
            return true;
        }
        // Stored as a player name rather than a UUID, so the lookup below depends on the exact
        // current name.
        String recentmsg = plugin.data.messagedata.getString(player.getUniqueId() + ".Recent-MSG");
        if(recentmsg == null){
            player.sendMessage(ChatColor.RED + "You have no one to reply to!");
            return true;
        }
        // getPlayerExact matches the full name only. If that player is offline, the stale entry is
        // removed so the next /reply reports no one to reply to.
        Player target = Bukkit.getServer().getPlayerExact(recentmsg);
        if(target == null){
            String message = plugin.getConfig().getString("player-not-online");
            message = message.replace("%player%", recentmsg);
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            plugin.data.messagedata.set(player.getUniqueId() + ".Recent-MSG", null);
            plugin.data.saveMessageData();
            return true;
        }
        // Same bypass rule as /msg: the permission skips the recipient's Messages-Disabled flag.
        if(!sender.hasPermission("Messages.Disabled.Bypass")){
            if(plugin.data.messagedata.getBoolean(target.getUniqueId() + ".Messages-Disabled")) {
                String message = plugin.getConfig().getString("player-messages-disabled");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }
        }
        StringBuilder msgBuilder = new StringBuilder();
        // Starts at index 0 because /reply has no recipient argument; for example, /reply see you
        // gives "see you".
        for(int i = 0; i < args.length; i++){
            msgBuilder.append(args[i]).append(" ");
        }
        String msg = msgBuilder.toString().trim();
        msg = ChatColor.translateAlternateColorCodes('&', msg);
        String messagesend = plugin.getConfig().getString("message-send");
        // Fills the shared message-send and message-receive templates as /msg does: %sentto% is the
        // one replied to and %sentfrom% the replier.
        messagesend = messagesend.replaceAll("%sentto%", target.getName());
        messagesend = messagesend.replace("%message%", msg);
        messagesend = messagesend.replaceAll("%sentfrom%", sender.getName());
        String messagereceive = plugin.getConfig().getString("message-receive");
        messagereceive = messagereceive.replaceAll("%sentfrom%", sender.getName());
        messagereceive = messagereceive.replace("%message%", msg);
        messagereceive = messagereceive.replaceAll("%sentto%", target.getName());
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messagesend));
        target.sendMessage(ChatColor.translateAlternateColorCodes('&', messagereceive));
        // Points the target's own /reply back at the replier.
        plugin.data.messagedata.set(target.getUniqueId() + ".Recent-MSG", sender.getName());
        plugin.data.saveMessageData();
        if(!plugin.data.messagedata.getBoolean(target.getUniqueId() + ".Sounds-Disabled")){
            target.playSound(target.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
        }
        return true;
    }


    /**
     * Clears only the quitting player's own reply target and saves at once. Entries of players who
     * last heard from them stay until a /reply finds that name offline.
     */
    @EventHandler
    public void leave(PlayerQuitEvent event){
        Player player = event.getPlayer();
        plugin.data.messagedata.set(player.getUniqueId() + ".Recent-MSG", null);
        plugin.data.saveMessageData();
    }
}
