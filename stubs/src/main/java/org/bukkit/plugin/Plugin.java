// Stand-in for Bukkit's Plugin interface, the type that bStats keeps a plug-in as.
package org.bukkit.plugin;

public interface Plugin
{
}
