/*
 * Swaps the global join and quit broadcasts for gray messages sent only to players within the
 * local radius. After each event it runs a full visibility refresh so hidden players and TAB
 * reflect the changed player set. The message text comes from configurable templates, with
 * %player% replaced by the player's name.
 */
package ru.dorlafen.silence.listener;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.dorlafen.silence.Silence;
import ru.dorlafen.silence.core.ProximityService;

/**
 * Слушает вход и выход игроков.
 * Обновляет видимость после входа/выхода и рассылает локальные сообщения.
 */
public class JoinQuitListener implements Listener {

    private final Silence plugin;
    private final ProximityService proximityService;

    public JoinQuitListener(Silence plugin) {
        this.plugin = plugin;
        this.proximityService = plugin.getProximityService();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String template = plugin.getConfig().getString("join-message", "%player% присоединился");
        String msgText = template.replace("%player%", player.getName());

        // The joining player is filtered out as the source, so only other players nearby are told.
        List<Player> nearby = proximityService.getPlayersInRange(player, Bukkit.getOnlinePlayers());

        if (!nearby.isEmpty()) {
            Component msg = Component.text(msgText).color(NamedTextColor.GRAY);
            nearby.forEach(p -> p.sendMessage(msg));
        }

        // Without this refresh, everyone could see the newcomer until the next timer tick, because
        // VisibilityController hides an out-of-range player only when the viewer can currently see
        // them.
        plugin.getVisibilityController().refreshAll();
        event.joinMessage(null);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        String template = plugin.getConfig().getString("quit-message", "%player% покинул нас");
        String msgText = template.replace("%player%", player.getName());

        List<Player> nearby = proximityService.getPlayersInRange(player, Bukkit.getOnlinePlayers());

        if (!nearby.isEmpty()) {
            Component msg = Component.text(msgText).color(NamedTextColor.GRAY);
            nearby.forEach(p -> p.sendMessage(msg));
        }

        // The refresh runs before the quit message is cleared, and it re-evaluates every online
        // viewer against the new player set.
        plugin.getVisibilityController().refreshAll();
        event.quitMessage(null);
    }
}
