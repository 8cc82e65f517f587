// Stand-in for Bukkit's PluginManager; the stand-in server fires no events, so listeners are not kept.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public class PluginManager
{
    public void registerEvents(Listener listener, Plugin plugin)
    {
    }
}
