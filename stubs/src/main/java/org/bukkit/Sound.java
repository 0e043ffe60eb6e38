// Stand-in for the Bukkit server API: the 1.8 sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    CLICK, SUCCESSFUL_HIT
}
