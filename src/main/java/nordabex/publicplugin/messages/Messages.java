/*
 * Plugin entry point: on enable it binds the six commands to their executors, registers the
 * Settings and Reply listeners, builds the shared MessageData and prepares config.yml. Every
 * executor and listener receives this instance. Through it they reach per-player state via the
 * public data field and message templates via getConfig.
 */
package nordabex.publicplugin.messages;

import nordabex.publicplugin.messages.commands.Message;
import nordabex.publicplugin.messages.commands.Reload;
import nordabex.publicplugin.messages.commands.Reply;
import nordabex.publicplugin.messages.commands.Settings;
import nordabex.publicplugin.messages.commands.ToggleMSG;
import nordabex.publicplugin.messages.commands.ToggleSounds;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Messages extends JavaPlugin {

    public MessageData data;

    /**
     * Executors read data only when they run, so assigning it after registration, still inside
     * this method, is enough.
     */
    public void onEnable() {
        registerCommands();
        registerListener();
        loadMessageData();
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        reloadConfig();
    }

    public void registerCommands() {
        getCommand("msg").setExecutor(new Message(this));
        getCommand("msgsettings").setExecutor(new Settings(this));
        getCommand("msgreload").setExecutor(new Reload(this));
        getCommand("reply").setExecutor(new Reply(this));
        getCommand("togglemessages").setExecutor(new ToggleMSG(this));
        getCommand("togglesounds").setExecutor(new ToggleSounds(this));
    }

    public void registerListener() {
        PluginManager pluginmanager = getServer().getPluginManager();
        pluginmanager.registerEvents(new Settings(this), this);
        pluginmanager.registerEvents(new Reply(this), this);
    }

    /**
     * Creates data.yml if needed, writes the loaded contents back, then rereads the file so that
     * data holds what is on disk.
     */
    public void loadMessageData() {
        data = new MessageData();
        data.setupMessageData();
        data.saveMessageData();
        data.reloadMessageData();
    }


}
