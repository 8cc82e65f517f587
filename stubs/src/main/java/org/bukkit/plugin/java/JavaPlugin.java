// Stand-in for Bukkit's JavaPlugin: a plug-in's main class, with its data folder, config.yml and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
    private File dataFolder;
    private File configFile;
    private boolean enabled;
    private YamlConfiguration config;

    public void init(File dataFolder)
    {
        this.dataFolder = dataFolder;
        this.configFile = new File(dataFolder, "config.yml");
    }
    public void onEnable()
    {
    }
    public void onDisable()
    {
    }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        if (enabled)
        {
            this.onEnable();
        }
        else
        {
            this.onDisable();
        }
    }
    public boolean isEnabled()
    {
        return this.enabled;
    }
    public Server getServer()
    {
        return Bukkit.getServer();
    }
    public File getDataFolder()
    {
        return this.dataFolder;
    }
    public Logger getLogger()
    {
        // Named after the data folder, unlike Bukkit's plug-in logger, which prefixes each record
        // with the plug-in's name.
        return Logger.getLogger(this.dataFolder.getName());
    }
    public YamlConfiguration getConfig()
    {
        if (this.config == null)
        {
            this.reloadConfig();
        }
        return this.config;
    }
    public void reloadConfig()
    {
        this.config = YamlConfiguration.loadConfiguration(this.configFile);
    }
    public void saveConfig()
    {
        try
        {
            this.getConfig().save(this.configFile);
        }
        catch (IOException e)
        {
            this.getLogger().log(Level.SEVERE, "Could not save " + this.configFile, e);
        }
    }
    public void saveDefaultConfig()
    {
        if (!this.configFile.exists())
        {
            try (InputStream resource = this.getClass().getResourceAsStream("/config.yml"))
            {
                // A missing /config.yml resource makes Files.copy throw NullPointerException here,
                // unlike Bukkit's saveDefaultConfig, which throws IllegalArgumentException.
                Files.copy(resource, this.configFile.toPath());
            }
            catch (IOException e)
            {
                this.getLogger().log(Level.SEVERE, "Could not save " + this.configFile, e);
            }
        }
    }
}
