// Stand-in for the Bukkit server API: whoever runs a command; what it is shown is printed as [NAME] text.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {

    private final String name;
    private boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An operator has every permission, and nobody else has any. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        show(message);
    }

    protected void show(String text) {
        Bukkit.getServer().print("[" + name + "] " + text);
    }
}
