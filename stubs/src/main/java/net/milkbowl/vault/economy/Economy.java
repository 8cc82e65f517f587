// Stand-in for Vault's Economy service, which PluginMain only names.
package net.milkbowl.vault.economy;

public abstract class Economy
{
}
