// Stand-in for Bukkit's Command: the command that a plug-in declares.
package org.bukkit.command;

public record Command(String getName)
{
}
