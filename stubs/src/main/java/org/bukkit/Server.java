// Stand-in for the Paper API, not Paper itself.
package org.bukkit;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    /** Online players by name; names match ignoring case, as on Paper. */
    public final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayerExact(String name) {
        return players.get(name);
    }
}
