// Stand-in for the Bukkit server API: the 1.8 materials the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, LEVER, NOTE_BLOCK, STAINED_GLASS_PANE
}
