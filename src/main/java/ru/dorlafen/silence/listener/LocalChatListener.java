/*
 * Turns public chat into proximity chat. Each message goes only to players within the radius, plus
 * an echo to the sender, and the normal broadcast is always cancelled.
 */
package ru.dorlafen.silence.listener;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import ru.dorlafen.silence.Silence;
import ru.dorlafen.silence.core.ProximityService;

/**
 * Слушает сообщения в публичном чате.
 * Отправляет их только игрокам в радиусе, иначе отправителю приходит уведомление.
 */
public class LocalChatListener implements Listener {

    private final ProximityService proximityService;

    public LocalChatListener(Silence plugin) {
        this.proximityService = plugin.getProximityService();
    }

    @EventHandler
    public void onPlayerChat(AsyncChatEvent event) {
        Player sender = event.getPlayer();
        Component message = event.message();
        List<Player> nearby = proximityService.getPlayersInRange(sender, Bukkit.getOnlinePlayers());

        // With nobody in range the text is dropped, and the sender only learns that nobody heard
        // it.
        if (nearby.isEmpty()) {
            sender.sendMessage(Component.text("Вас никто не услышал", NamedTextColor.GRAY));
        } else {
            // Builds "Name: text", recoloring the separator and the message gray while the
            // sender's name keeps its default color.
            Component formatted = Component.text(sender.getName())
                .append(Component.text(": ", NamedTextColor.GRAY))
                .append(message.color(NamedTextColor.GRAY));
            nearby.forEach(p -> p.sendMessage(formatted));
            sender.sendMessage(formatted);
        }

        // Cancelling after the manual delivery stops the normal chat broadcast in both branches.
        event.setCancelled(true);
    }
}
