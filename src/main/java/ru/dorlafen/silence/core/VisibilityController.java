package ru.dorlafen.silence.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Контролирует видимость и TAB игроков в пределах радиуса.
 * Регулярно обновляет видимость и TAB для каждого игрока.
 */
public class VisibilityController {

    private final JavaPlugin plugin;
    private final ProximityService proximityService;
    /**
     * Maps each viewer to the targets made visible on the last pass. It is not synchronized, so it
     * must only be touched from the server main thread.
     */
    private final Map<Player, Set<Player>> visibleMap = new HashMap<>();
    private final long refreshTicks;

    public VisibilityController(JavaPlugin plugin, ProximityService proximityService, long refreshTicks) {
        this.plugin = plugin;
        this.proximityService = proximityService;
        this.refreshTicks = refreshTicks;
        // The first run comes after one refreshTicks delay and then repeats every refreshTicks
        // ticks; 20 ticks is about one second at 20 TPS.
        startScheduler();
    }

    public VisibilityController(JavaPlugin plugin, ProximityService proximityService) {
        this(plugin, proximityService, 20L);
    }

    private void startScheduler() {
        plugin.getServer().getScheduler().runTaskTimer(plugin, this::refreshAll, refreshTicks, refreshTicks);
    }

    public void stopScheduler() {
        // This cancels every task owned by the plugin, not only the refresh timer.
        Bukkit.getScheduler().cancelTasks(plugin);
    }

    public void refreshAll() {
        // The copy gives every viewer in this pass the same snapshot of online players.
        List<Player> online = new ArrayList<>(Bukkit.getOnlinePlayers());
        // Viewers who have gone offline are dropped, so their entries don't pile up.
        visibleMap.keySet().retainAll(online);
        for (Player viewer : online) {
            updateVisibility(viewer, online);
        }
    }

    public void refresh(Player player) {
        updateVisibility(player, new ArrayList<>(Bukkit.getOnlinePlayers()));
    }

    // Обновляет видимость для одного игрока
    private void updateVisibility(Player viewer, List<Player> allPlayers) {
        // Новый зритель по умолчанию видит всех, поэтому лишних нужно скрыть
        Set<Player> currentlyVisible = visibleMap.computeIfAbsent(viewer, k -> new HashSet<>());
        Set<Player> shouldBeVisible = new HashSet<>();
        // Проверка на администратора
        boolean isAdmin = viewer.hasPermission(plugin.getConfig().getString("admin-permission", "silence.admin"));
        for (Player target : allPlayers) {
            if (viewer.equals(target)) continue;
            boolean inRange = isAdmin || proximityService.inRange(viewer, target);
            if (inRange) {
                shouldBeVisible.add(target);
                // showPlayer is sent only on a hidden-to-visible change, not on every pass.
                if (!currentlyVisible.contains(target)) {
                    viewer.showPlayer(plugin, target);
                }
            } else {
                // Any out-of-range target the viewer can still see is hidden: a new viewer sees
                // everyone, and every viewer sees a player who has just joined.
                if (viewer.canSee(target)) {
                    viewer.hidePlayer(plugin, target);
                }
            }
        }
        // Replacing the set drops targets who went offline or out of range since the last pass.
        visibleMap.put(viewer, shouldBeVisible);
    }

    public Set<Player> getVisiblePlayers(Player viewer) {
        // This returns the stored set itself, so changing it alters what the next pass treats as
        // already visible.
        return visibleMap.getOrDefault(viewer, Collections.emptySet());
    }
}
