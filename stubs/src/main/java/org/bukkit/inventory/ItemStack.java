// Stand-in for the Bukkit server API: a material, an amount, a 1.8 data value and a display name and lore.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private final short damage;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta;
    }

    public void setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta;
    }

    /** As the console shows it: MATERIAL:data xamount name. */
    @Override
    public String toString() {
        return type + ":" + damage + " x" + amount + " " + getItemMeta().getDisplayName();
    }
}
