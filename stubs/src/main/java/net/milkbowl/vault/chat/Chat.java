// Stand-in for Vault's Chat service, which PluginMain only names.
package net.milkbowl.vault.chat;

public abstract class Chat
{
}
