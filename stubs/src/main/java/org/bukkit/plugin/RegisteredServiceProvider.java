// Stand-in for Bukkit's RegisteredServiceProvider: one registered service.
package org.bukkit.plugin;

public record RegisteredServiceProvider<T>(T getProvider)
{
}
