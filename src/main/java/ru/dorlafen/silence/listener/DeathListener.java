/*
 * Replaces the global death broadcast with a gray message sent only to online players within the
 * local radius of the dead player. Nobody receives it when no one is near.
 */
package ru.dorlafen.silence.listener;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

import ru.dorlafen.silence.Silence;
import ru.dorlafen.silence.core.ProximityService;

/**
 * Формирует сообщения о смерти только для игроков поблизости.
 */
public class DeathListener implements Listener {

    private final ProximityService proximityService;
    private final Silence plugin;

    public DeathListener(Silence plugin) {
        this.plugin = plugin;
        this.proximityService = plugin.getProximityService();
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Clearing the vanilla message stops it from reaching every player.
        event.deathMessage(null);

        Player dead = event.getPlayer();
        String template = plugin.getConfig().getString("death-message", "%player% умер");
        // Every %player% in the configured template is replaced. For example, "%player% fell"
        // becomes "<name> fell".
        String msgText = template.replace("%player%", dead.getName());
        List<Player> nearby = proximityService.getPlayersInRange(dead, Bukkit.getOnlinePlayers());

        if (!nearby.isEmpty()) {
            Component msg = Component.text(msgText).color(NamedTextColor.GRAY);
            nearby.forEach(p -> p.sendMessage(msg));
        }
    }
}
