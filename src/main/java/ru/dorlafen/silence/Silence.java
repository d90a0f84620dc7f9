/*
 * Plugin entry point: on enable it reads the local radius (default 100) and the TAB refresh period
 * (default 20 ticks) from config. It then builds the shared ProximityService and
 * VisibilityController and registers the chat, join/quit, death and /msg listeners, which read
 * those services through the getters. On disable it stops the refresh timer.
 */
package ru.dorlafen.silence;

import org.bukkit.plugin.java.JavaPlugin;

import ru.dorlafen.silence.core.ProximityService;
import ru.dorlafen.silence.core.VisibilityController;
import ru.dorlafen.silence.listener.DeathListener;
import ru.dorlafen.silence.listener.JoinQuitListener;
import ru.dorlafen.silence.listener.LocalChatListener;
import ru.dorlafen.silence.listener.PrivateMessageListener;
import ru.dorlafen.silence.tabcomplete.PrivateMessageTabCompleter;

public final class Silence extends JavaPlugin {

    private ProximityService proximityService;
    private VisibilityController visibilityController;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        int radius = getConfig().getInt("local-radius", 100);
        // Both services must exist before the listeners below are constructed, because each
        // listener fetches them through getters in its constructor and would otherwise keep null.
        proximityService = new ProximityService(radius);
        long ticks = getConfig().getLong("tab-refresh-ticks", 20L);
        // Constructing the controller starts its repeating refresh timer right away, using the
        // same tick value as both first delay and period.
        visibilityController = new VisibilityController(this, proximityService, ticks);

        getServer().getPluginManager().registerEvents(new LocalChatListener(this), this);
        getServer().getPluginManager().registerEvents(new JoinQuitListener(this), this);
        getServer().getPluginManager().registerEvents(new DeathListener(this), this);
        getServer().getPluginManager().registerEvents(new PrivateMessageListener(this), this);

        // регистрация автодополнения
        if (getCommand("msg") != null) {
            getCommand("msg").setTabCompleter(new PrivateMessageTabCompleter(this));
        } else {
            getLogger().warning("Команда /msg не найдена в plugin.yml!");
        }

        getLogger().info("Local chat radius set to " + radius + ", TAB refresh every " + ticks + " ticks");
    }

    @Override
    public void onDisable() {
        // The field is null if onEnable stopped before creating the controller. stopScheduler
        // cancels every task this plugin scheduled, not only the refresh timer.
        if (visibilityController != null) {
            visibilityController.stopScheduler();
        }
        getLogger().info("Silence disabled.");
    }

    public ProximityService getProximityService() {
        return proximityService;
    }

    public VisibilityController getVisibilityController() {
        return visibilityController;
    }
}
