// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import org.bukkit.plugin.ServicesManager;

public final class Bukkit
{
    static Server server;

    public static Server getServer()
    {
        return Bukkit.server;
    }
    public static ServicesManager getServicesManager()
    {
        return Bukkit.server.getServicesManager();
    }
}
