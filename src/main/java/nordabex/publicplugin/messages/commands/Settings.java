/*
 * Builds and drives a 27-slot settings menu in which a player toggles their Messages-Disabled and
 * Sounds-Disabled flags in data.yml. messagesettings reads both flags and draws a lever at slot 11
 * and a note block at slot 15, each ringed by status panes, with frame panes filling the rest. The
 * click handler recognises the menu by its translated gui-title and the toggles by their display
 * names. It flips the flag, saves, and redraws the menu by calling messagesettings again. For the
 * command, the class only opens the menu for players.
 */
package nordabex.publicplugin.messages.commands;

import java.util.Arrays;

import nordabex.publicplugin.messages.Messages;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The plugin registers separate instances as command executor and as listener. They share nothing
 * but the plugin, so all toggle state lives in data.yml.
 */
public class Settings implements CommandExecutor, Listener {

    private Messages plugin;

    public Settings(Messages pl){
        this.plugin = pl;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args){
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "You must be a player to use this!");
            return true;
        }
        Player player = (Player) sender;
        messagesettings(player);
        return true;
    }

    /**
     * Opens a fresh inventory on each call, with the shown state read from data.yml at that
     * moment. The click handler calls it again after every change for this reason, so the new
     * state is shown.
     */
    public void messagesettings(Player player){
        String title = plugin.getConfig().getString("gui-title");
        // 27 slots make three rows of nine. This title must match the gui-title comparison in
        // SettingsUpdate for clicks to be handled.
        Inventory i = plugin.getServer().createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', title));
        ItemStack lever = new ItemStack(Material.LEVER);
        ItemMeta leverMeta = lever.getItemMeta();
        // Data value 15 picks the pane variant used for the frame. Its name of a single space
        // makes the item show no visible name.
        ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta paneMeta = pane.getItemMeta();
        paneMeta.setDisplayName(" ");
        pane.setItemMeta(paneMeta);
        // The display names set here are the keys the click handler compares against, so
        // "&eMessages: &4OFF" and "&eMessages: &aON" must stay identical in both places.
        if(plugin.data.messagedata.getBoolean(player.getUniqueId() + ".Messages-Disabled")){
            leverMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&eMessages: &4OFF"));
            leverMeta.setLore(Arrays.asList("", ChatColor.translateAlternateColorCodes('&', "&7Your messages are currently &4&lDISABLED&7."), "", ChatColor.translateAlternateColorCodes('&', "&7You will &cnot &7receive messages."), "", ChatColor.translateAlternateColorCodes('&', "&eClick to toggle")));
            // Data value 14 marks the off state and 5 the on state. Slots 2, 10, 12 and 20 sit
            // above, left of, right of and below the lever at 11 (11−9, 11−1, 11+1, 11+9).
            ItemStack leverstatus = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
            ItemMeta leverstatusMeta = leverstatus.getItemMeta();
            leverstatusMeta.setDisplayName(" ");
            leverstatus.setItemMeta(leverstatusMeta);
            i.setItem(2, leverstatus);
            i.setItem(10, leverstatus);
            i.setItem(12, leverstatus);
            i.setItem(20, leverstatus);
        } else {
            leverMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&eMessages: &aON"));
            leverMeta.setLore(Arrays.asList("",ChatColor.translateAlternateColorCodes('&', "&7Your messages are currently &a&lENABLED&7."), "", ChatColor.translateAlternateColorCodes('&', "&7You will receive messages."), "", ChatColor.translateAlternateColorCodes('&', "&eClick to toggle")));
            ItemStack leverstatus = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
            ItemMeta leverstatusMeta = leverstatus.getItemMeta();
            leverstatusMeta.setDisplayName(" ");
            leverstatus.setItemMeta(leverstatusMeta);
            i.setItem(2, leverstatus);
            i.setItem(10, leverstatus);
            i.setItem(12, leverstatus);
            i.setItem(20, leverstatus);
        }
        lever.setItemMeta(leverMeta);

        ItemStack sounds = new ItemStack(Material.NOTE_BLOCK);
        ItemMeta soundsMeta = sounds.getItemMeta();
        // Same scheme for sounds around slot 15, using slots 6, 14, 16 and 24. These names are
        // likewise matched by the click handler.
        if(plugin.data.messagedata.getBoolean(player.getUniqueId() + ".Sounds-Disabled")){
            soundsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&eSounds: &4OFF"));
            soundsMeta.setLore(Arrays.asList("", ChatColor.translateAlternateColorCodes('&', "&7Your sounds are currently &4&lDISABLED&7."), "", ChatColor.translateAlternateColorCodes('&', "&7You will &cnot &7receive a notification"), ChatColor.translateAlternateColorCodes('&', "&7sound when you are messaged."),"", ChatColor.translateAlternateColorCodes('&', "&eClick to toggle")));
            ItemStack soundstatus = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
            ItemMeta soundstatusMeta = soundstatus.getItemMeta();
            soundstatusMeta.setDisplayName(" ");
            soundstatus.setItemMeta(soundstatusMeta);
            i.setItem(6, soundstatus);
            i.setItem(14, soundstatus);
            i.setItem(16, soundstatus);
            i.setItem(24, soundstatus);
        } else {
            soundsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&eSounds: &aON"));
            soundsMeta.setLore(Arrays.asList("", ChatColor.translateAlternateColorCodes('&', "&7Your sounds are currently &a&lENABLED&7."), "", ChatColor.translateAlternateColorCodes('&', "&7You will receive a notification"), ChatColor.translateAlternateColorCodes('&', "&7sound when you are messaged."), "",  ChatColor.translateAlternateColorCodes('&', "&eClick to toggle")));
            ItemStack soundstatus = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
            ItemMeta soundstatusMeta = soundstatus.getItemMeta();
            soundstatusMeta.setDisplayName(" ");
            soundstatus.setItemMeta(soundstatusMeta);
            i.setItem(6, soundstatus);
            i.setItem(14, soundstatus);
            i.setItem(16, soundstatus);
            i.setItem(24, soundstatus);
        }
        sounds.setItemMeta(soundsMeta);


        i.setItem(11, lever); //gives lever item
        i.setItem(15, sounds);

        // The frame covers each of the 17 slots not used by the two toggles and their eight status
        // panes, so all 27 slots are filled.
        i.setItem(0, pane); //small glass frame for gui (walls.)
        i.setItem(1, pane);
        i.setItem(3, pane);
        i.setItem(4, pane);
        i.setItem(5, pane);
        i.setItem(7, pane);
        i.setItem(8, pane);
        i.setItem(9, pane);
        i.setItem(13, pane);
        i.setItem(17, pane);
        i.setItem(18, pane);
        i.setItem(19, pane);
        i.setItem(21, pane);
        i.setItem(22, pane);
        i.setItem(23, pane);
        i.setItem(25, pane);
        i.setItem(26, pane);
        player.openInventory(i);
    }

    /**
     * Runs for every inventory click on the server, so each path first checks that this menu is
     * the one clicked or open.
     */
    @EventHandler
    public void SettingsUpdate(InventoryClickEvent event){
        Inventory open = event.getClickedInventory();
        Player player = (Player) event.getWhoClicked();
        ItemStack item = event.getCurrentItem();
        String title = plugin.getConfig().getString("gui-title");
        // Clicks outside any inventory have no clicked inventory; they are cancelled only while this
        // menu is open.
        if(open == null)
        {
            if(event.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', title))){
                event.setCancelled(true);
            }
            return;
        }
        ItemStack air = new ItemStack(Material.AIR);
        if(item == air)
        {
            event.setCancelled(true);
            return;
        }
        // The whole menu is read-only: any click inside it is cancelled before the item is
        // inspected, so frame and status panes cannot be taken.
        if(open.getName().equals(ChatColor.translateAlternateColorCodes('&', title))){
            event.setCancelled(true);
            // Frame and status panes do have meta, from their blank names, so they pass this check
            // and then match none of the name checks below.
            if(item.equals(null) || !item.hasItemMeta()){
                event.setCancelled(true);
                return;
            }
            // Turning messages off stores true. Turning them on (next block) sets the key to null,
            // which removes it, and a missing key reads as false.
            if (item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&eMessages: &aON"))) {
                plugin.data.messagedata.set(player.getUniqueId() + ".Messages-Disabled", true);
                plugin.data.saveMessageData();
                String msgdisabled = plugin.getConfig().getString("messages-disabled");
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', msgdisabled));
                // Redraws the menu from the saved flag, so the lever's name and status panes show
                // the new state and the next click matches the opposite branch.
                messagesettings(player);
                player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                return;
            }
            if (item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&eMessages: &4OFF"))) {
                plugin.data.messagedata.set(player.getUniqueId() + ".Messages-Disabled", null);
                plugin.data.saveMessageData();
                String msgenable = plugin.getConfig().getString("messages-enabled");
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', msgenable));
                messagesettings(player);
                player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                return;

            }
            // Sounds follow the same pattern, using Sounds-Disabled and the sounds-disabled and
            // sounds-enabled templates.
            if (item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&eSounds: &aON"))) {
                plugin.data.messagedata.set(player.getUniqueId() + ".Sounds-Disabled", true);
                plugin.data.saveMessageData();
                String soundsdisabled = plugin.getConfig().getString("sounds-disabled");
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', soundsdisabled));
                messagesettings(player);
                player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                return;

            }
            if (item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&eSounds: &4OFF"))) {
                plugin.data.messagedata.set(player.getUniqueId() + ".Sounds-Disabled", null);
                plugin.data.saveMessageData();
                String soundsenabled = plugin.getConfig().getString("sounds-enabled");
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', soundsenabled));
                messagesettings(player);
                player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                return;
            }
        }
    }
}
