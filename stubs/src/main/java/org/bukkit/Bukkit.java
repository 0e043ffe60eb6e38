// Stand-in for the Bukkit server API: the static way to the running server.
package org.bukkit;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any server already set, unlike Bukkit, which throws when a server is set twice.
     */
    public static void setServer(Server running) {
        server = running;
    }
}
