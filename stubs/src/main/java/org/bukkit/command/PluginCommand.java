// Stand-in for the Paper server API (not the real Paper server): a plug-in's command, handed to the executor and tab completer it is given.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Hands the command to its executor; false when it has none. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // No completer gives an empty list here; Paper falls back to the executor's completion,
        // then to player names.
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
