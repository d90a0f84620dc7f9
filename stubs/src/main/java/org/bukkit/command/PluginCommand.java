// Stand-in for the Paper API, not Paper itself: a command of plugin.yml, which has no executor.
package org.bukkit.command;

public class PluginCommand extends Command {
    public final String usage;
    public TabCompleter tabCompleter;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }
}
