// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Declares only four of the many methods that Bukkit's Player has.
 */
public interface Player extends HumanEntity, CommandSender
{
    String getPlayerListName();
    int getLevel();
    boolean isFlying();
    int getPing();
}
