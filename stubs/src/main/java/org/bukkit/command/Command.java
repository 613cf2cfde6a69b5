// Stand-in for the Paper server API (not the real Paper server): a command declared in plugin.yml.
package org.bukkit.command;

/**
 * Empty, unlike Bukkit's Command, which carries a name, label and aliases.
 */
public abstract class Command {
}
