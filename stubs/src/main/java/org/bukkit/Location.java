// Stand-in for the Bukkit server API: the stand-in world has no places, so a location holds nothing.
package org.bukkit;

/**
 * Holds no world or coordinates, unlike Bukkit's Location.
 */
public class Location {
}
