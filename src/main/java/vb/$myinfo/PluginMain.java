/*
 * Handles the myinfo command. A "reload" argument rereads the config for holders of myinfo.admin.
 * Otherwise holders of myinfo.user get a report of their name, world, location, XP level, game
 * mode, flight state and ping, each line shown only when its lines.* config flag is Boolean true.
 * onEnable stores the plugin in a static field that every static helper reads back. Vault services
 * are looked up lazily and cached in static fields. All message text comes from config keys and
 * passes through '&' color-code translation.
 */
package vb.$myinfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bstats.bukkit.Metrics;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener
{
    /**
     * Set in onEnable, so getInstance and every helper built on it return null or fail before the
     * plugin is enabled.
     */
    private static PluginMain instance;
    
    /**
     * Vault providers stay null until their getter is first called, then hold the cached provider.
     */
    public static Chat vaultChat;
    public static Economy vaultEconomy;
    public static Permission vaultPermission;
    
    @Override
    public void onEnable()
    {
        instance = this;
        
        this.getDataFolder().mkdir();
        this.getServer().getPluginManager().registerEvents(this, this);
        // Writes the bundled config only when none exists on disk, so the save and reload below
        // act on an existing file.
        this.saveDefaultConfig();
        
        try
        {
            // If this throws, the log line and the save and reload below are skipped, but the
            // catch lets onEnable finish.
            new Metrics(PluginMain.getInstance(), 14001);
            
            PluginMain.getInstance().getLogger().info(ChatColor.translateAlternateColorCodes('&', "Plugin Enabled"));
            
            // Saving and then reloading writes the in-memory config to disk and reads it back.
            PluginMain.getInstance().saveConfig();
            PluginMain.getInstance().reloadConfig();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onDisable()
    {
        try
        {
            PluginMain.getInstance().getLogger().info(ChatColor.translateAlternateColorCodes('&', "Plugin Disabled"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs)
    {
        // Shared by the name and world lines, so the world string is built at most once per
        // command.
        Object world;
        
        if (command.getName().equalsIgnoreCase("myinfo"))
        {
            world = null;
            
            try
            {
                // With no arguments the first argument is null, which checkEquals treats as
                // unequal, so a bare myinfo shows the report.
                if (checkEquals((commandArgs.length > 0 ? commandArgs[0] : null), "reload"))
                {
                    // Goes through Vault; with no permission provider registered the lookup throws
                    // and the catch below prints the trace.
                    if (PluginMain.getVaultPermission().has(commandSender, "myinfo.admin"))
                    {
                        PluginMain.getInstance().reloadConfig();
                        // Config values are concatenated as objects, so a missing key shows up as
                        // the text "null".
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', PluginMain.getInstance().getConfig().get("prefix") + " " + PluginMain.getInstance().getConfig().get("reload")));
                    }
                    else
                    {
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("nopermission"))));
                    }
                }
                else
                {
                    if (PluginMain.getVaultPermission().has(commandSender, "myinfo.user"))
                    {
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', PluginMain.getInstance().getConfig().get("prefix") + " " + PluginMain.getInstance().getConfig().get("informationtext")));
                        
                        // Only a Boolean true enables a line; a missing key or the string "true"
                        // leaves it off.
                        if (checkEquals(PluginMain.getInstance().getConfig().get("lines.name"), true))
                        {
                            // Strips the "CraftWorld{name=" prefix from the world's string form
                            world = String.valueOf(((Entity) commandSender).getWorld()).replace("CraftWorld{name=", " ");
                            // The sender is cast to Player, so a sender that is not a player
                            // throws here and the exception goes to the catch below.
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', PluginMain.getInstance().getConfig().get("arrowstyle") + " " + PluginMain.getInstance().getConfig().get("infoname") + " " + ((Player) commandSender).getPlayerListName()));
                        }
                        
                        if (checkEquals(PluginMain.getInstance().getConfig().get("lines.world"), true))
                        {
                            // Recomputed only when the name line was off; a sender that is not an
                            // entity leaves world null, printed as "null".
                            if (world == null && commandSender instanceof Entity)
                            {
                                world = String.valueOf(((Entity) commandSender).getWorld()).replace("CraftWorld{name=", " ");
                            }
                            // For a world string of CraftWorld{name=world}, the earlier replace
                            // gives " world}" and this one gives " world ". It follows infoworld
                            // directly, with no added space.
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', PluginMain.getInstance().getConfig().get("arrowstyle") + " " + PluginMain.getInstance().getConfig().get("infoworld") + String.valueOf(world).replace("}", " ")));
                        }
                        
                        if (checkEquals(PluginMain.getInstance().getConfig().get("lines.location"), true))
                        {
                            // Coordinates use Math.round, so an X of 64.5 shows as 65 and an X of
                            // -12.5 shows as -12.
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', PluginMain.getInstance().getConfig().get("arrowstyle") + " " + PluginMain.getInstance().getConfig().get("infolocation") + " " + Math.round(((Entity) commandSender).getLocation().getX()) + " " + Math.round(((Entity) commandSender).getLocation().getY()) + " " + Math.round(((Entity) commandSender).getLocation().getZ())));
                        }
                        
                        if (checkEquals(PluginMain.getInstance().getConfig().get("lines.xplevel"), true))
                        {
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', PluginMain.getInstance().getConfig().get("arrowstyle") + " " + PluginMain.getInstance().getConfig().get("infoxplevel") + " " + ((Player) commandSender).getLevel()));
                        }
                        
                        if (checkEquals(PluginMain.getInstance().getConfig().get("lines.gamemode"), true))
                        {
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', PluginMain.getInstance().getConfig().get("arrowstyle") + " " + PluginMain.getInstance().getConfig().get("infogamemode") + " " + ((HumanEntity) commandSender).getGameMode()));
                        }
                        
                        if (checkEquals(PluginMain.getInstance().getConfig().get("lines.flying"), true))
                        {
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', PluginMain.getInstance().getConfig().get("arrowstyle") + " " + PluginMain.getInstance().getConfig().get("infoflying") + " " + ((Player) commandSender).isFlying()));
                        }
                        
                        if (checkEquals(PluginMain.getInstance().getConfig().get("lines.ping"), true))
                        {
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', PluginMain.getInstance().getConfig().get("arrowstyle") + " " + PluginMain.getInstance().getConfig().get("infoping") + " " + ((Player) commandSender).getPing()));
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            
            // Returns true in every case, so Bukkit never prints the command's usage text.
            return true;
        }
        return true;
    }
    
    public static void procedure(String name, List parameters) throws Exception
    {
    }
    public static Object function(String name, List parameters) throws Exception
    {
        // Returns null for any name and parameter list.
        return null;
    }
    /**
     * Turns a value into a List. An existing List comes back as the same object, and arrays and
     * Collections are copied into a new ArrayList. An Iterator is drained, and any other value
     * becomes a one-element list. A null argument throws at getClass.
     */
    public static List createList(Object object)
    {
        if (object instanceof List)
        {
            return (List) object;
        }
        
        List list = new ArrayList();
        if (object.getClass().isArray())
        {
            // Reflection also covers primitive arrays, boxing each element; new int[]{1, 2}
            // becomes a list of Integers 1 and 2.
            int length = Array.getLength(object);
            
            for (int i = 0; i < length; i++)
            {
                list.add(Array.get(object, i));
            }
        }
        else
        {
            if (object instanceof Collection)
            {
                list.addAll((Collection) object);
            }
            else if (object instanceof Iterator)
            {
                ((Iterator) object).forEachRemaining(list::add);
            }
            else
            {
                list.add(object);
            }
        }
        return list;
    }
    /**
     * Copies a classpath resource into the plugin data folder only when the target is absent, so a
     * copy already on disk is never overwritten.
     */
    public static void createResourceFile(String fileToExport)
    {
        if (Files.notExists(PluginMain.getInstance().getDataFolder().toPath().resolve(fileToExport)))
        {
            // The leading slash resolves the name from the classpath root rather than this class's
            // package.
            try (InputStream s = PluginMain.class.getResourceAsStream("/" + fileToExport))
            {
                // Parent folders are created first so that a nested name such as lang/en.yml can
                // be copied.
                Files.createDirectories(PluginMain.getInstance().getDataFolder().toPath().resolve(fileToExport).getParent());
                Files.copy(s, PluginMain.getInstance().getDataFolder().toPath().resolve(fileToExport));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static PluginMain getInstance()
    {
        return instance;
    }
    /**
     * The first call caches the registered provider. If none is registered, getRegistration
     * returns null and getProvider throws.
     */
    public static Chat getVaultChat()
    {
        if (vaultChat == null)
        {
            vaultChat = Bukkit.getServicesManager().getRegistration(Chat.class).getProvider();
        }
        return vaultChat;
    }
    public static Economy getVaultEconomy()
    {
        if (vaultEconomy == null)
        {
            vaultEconomy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        }
        return vaultEconomy;
    }
    public static Permission getVaultPermission()
    {
        if (vaultPermission == null)
        {
            vaultPermission = Bukkit.getServicesManager().getRegistration(Permission.class).getProvider();
        }
        return vaultPermission;
    }
    /**
     * Null on either side counts as unequal. Two Numbers compare by double value, so Integer 1,
     * Long 1 and Double 1.0 match. Other pairs use equals, so Boolean true matches only a Boolean
     * true.
     */
    public static boolean checkEquals(Object o1, Object o2)
    {
        if (o1 == null || o2 == null)
        {
            return false;
        }
        if (o1 instanceof Number && o2 instanceof Number)
        {
            return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
        }
        return o1.equals(o2);
    }
}
