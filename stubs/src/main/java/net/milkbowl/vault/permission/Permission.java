// Stand-in for Vault's Permission service over the server's own permissions.
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;

public class Permission
{
    public boolean has(CommandSender sender, String permission)
    {
        return sender.hasPermission(permission);
    }
}
