// Stand-in for Bukkit's HumanEntity.
package org.bukkit.entity;

import org.bukkit.GameMode;

public interface HumanEntity extends Entity
{
    GameMode getGameMode();
}
