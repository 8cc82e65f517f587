// Stand-in for Bukkit's World, written out as the real server's world is.
package org.bukkit;

public record World(String name)
{
    @Override
    public String toString()
    {
        return "CraftWorld{name=" + this.name + "}";
    }
}
