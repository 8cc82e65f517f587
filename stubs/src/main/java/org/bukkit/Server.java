// Stand-in for a Bukkit server: loads plugins/*.jar, serves Vault's Permission and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender
{
    private final File folder;
    private final ServicesManager servicesManager = new ServicesManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();

    public Server(File folder)
    {
        this.folder = folder;
        // Each new server replaces the static one, unlike Bukkit, whose setServer refuses a second
        // server.
        Bukkit.server = this;
        this.servicesManager.register(Permission.class, new Permission());
    }
    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File("plugins"));
        server.folder.mkdirs();
        for (File jar : server.folder.listFiles((folder, name) -> name.endsWith(".jar")))
        {
            server.load(jar);
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.equals("stop"))
        {
            server.handle(line);
        }
        server.stop();
        System.exit(0);
    }
    public PluginManager getPluginManager()
    {
        // Returns a new, stateless manager on every call, unlike Bukkit's single one, and its
        // registerEvents drops listeners.
        return new PluginManager();
    }
    public ServicesManager getServicesManager()
    {
        return this.servicesManager;
    }
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception
    {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(this.folder, (String) description.get("name")));
        for (String command : ((Map<String, Object>) description.get("commands")).keySet())
        {
            this.commands.put(command, plugin);
        }
        this.plugins.add(plugin);
        plugin.setEnabled(true);
    }
    public void handle(String line)
    {
        String[] words = line.split(" ");
        if (words[0].equals("join"))
        {
            Map<String, String> keys = new HashMap<>(Map.of("world", "world", "x", "0", "y", "0", "z", "0", "level", "0", "gamemode", "survival", "flying", "false", "ping", "0", "perms", ""));
            for (int i = 2; i < words.length; i++)
            {
                String[] pair = words[i].split("=", 2);
                keys.put(pair[0], pair[1]);
            }
            this.players.put(words[1], new StandInPlayer(words[1], new World(keys.get("world")), new Location(Double.parseDouble(keys.get("x")), Double.parseDouble(keys.get("y")), Double.parseDouble(keys.get("z"))), Integer.parseInt(keys.get("level")), GameMode.valueOf(keys.get("gamemode").toUpperCase()), Boolean.parseBoolean(keys.get("flying")), Integer.parseInt(keys.get("ping")), Arrays.asList(keys.get("perms").split(","))));
            return;
        }
        CommandSender sender = this;
        int colon = line.indexOf(": /");
        if (colon > 0 && this.players.containsKey(line.substring(0, colon)))
        {
            sender = this.players.get(line.substring(0, colon));
            words = line.substring(colon + 3).split(" ");
        }
        String name = words[0].toLowerCase();
        JavaPlugin plugin = this.commands.get(name);
        if (plugin == null)
        {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        // The result of onCommand is ignored, unlike Bukkit, which shows the command's usage when
        // onCommand gives false.
        plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
    public void stop()
    {
        this.plugins.forEach(plugin -> plugin.setEnabled(false));
    }
    public void sendMessage(String message)
    {
        System.out.println(message);
    }
    public boolean hasPermission(String permission)
    {
        return true;
    }

    private record StandInPlayer(String getPlayerListName, World getWorld, Location getLocation, int getLevel, GameMode getGameMode, boolean isFlying, int getPing, List<String> permissions) implements Player
    {
        public void sendMessage(String message)
        {
            System.out.println("[" + this.getPlayerListName + "] " + message);
        }
        public boolean hasPermission(String permission)
        {
            return this.permissions.contains(permission);
        }
    }
}
