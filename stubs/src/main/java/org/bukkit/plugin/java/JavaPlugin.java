// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    Server server;
    File dataFolder;
    Logger logger;
    FileConfiguration config;

    /**
     * Does the setup a server does before onEnable; Bukkit's JavaPlugin has no public init and
     * gets this from its loader.
     */
    public final void init(Server server, File dataFolder, Logger logger) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }
    public void onEnable() {}
    public Server getServer() { return this.server; }
    public Logger getLogger() { return this.logger; }
    public File getDataFolder() { return this.dataFolder; }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public FileConfiguration getConfig() {
        if (this.config == null) {
            this.reloadConfig();
        }
        return this.config;
    }

    public void reloadConfig() {
        this.config = new FileConfiguration() {};
        try {
            this.config.load(new File(this.dataFolder, "config.yml"), this.getClass().getResourceAsStream("/config.yml"));
        } catch (IOException ex) {
            this.logger.severe(ex.toString());
        }
    }

    public void saveConfig() {
        try {
            this.getConfig().save(new File(this.dataFolder, "config.yml"));
        } catch (IOException ex) {
            this.logger.severe(ex.toString());
        }
    }
}
