// Stand-in for the Bukkit server API: an online player, shown its messages, sounds and inventories.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {

    /** With no other inventory open, a player has its own crafting grid open. */
    private Inventory openInventory = new Inventory(5, "Crafting");

    public Player(String name) {
        super(name, false);
    }

    /** Fixed by the name, as on a server in offline mode, so it is the same after a restart. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public Location getLocation() {
        return new Location();
    }

    /**
     * Only prints the sound; the location, volume and pitch are ignored.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        show("inventory " + inventory.getName());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            show("slot " + slot + " " + inventory.getItem(slot));
        }
    }
}
