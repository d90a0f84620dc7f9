/*
 * Intercepts /msg before command dispatch and delivers it as a private message between two players
 * regardless of distance. The sender and the target see the same [PM] line, and commands that
 * don't match pass through untouched.
 */
package ru.dorlafen.silence.listener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import ru.dorlafen.silence.Silence;

/**
 * Слушает команду /msg и пересылает личные сообщения без ограничений по расстоянию.
 */
public class PrivateMessageListener implements Listener {

    private final Silence plugin;
    /**
     * Matches /msg, a target name without spaces, then at least one character of text, ignoring
     * case. For example, "/MSG Bob hi there" gives group 1 Bob and group 2 "hi there". A bare
     * "/msg Bob" doesn't match and is left to the server.
     */
    private final Pattern msgPattern = Pattern.compile("^/msg\\s+(\\S+)\\s+(.+)$", Pattern.CASE_INSENSITIVE);

    public PrivateMessageListener(Silence plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMsg(PlayerCommandPreprocessEvent event) {
        String message = event.getMessage();
        Matcher matcher = msgPattern.matcher(message);

        if (!matcher.matches()) return;

        Player sender = event.getPlayer();
        String targetName = matcher.group(1);
        String msgText = matcher.group(2);
        // The lookup needs the exact name, so a partial name finds nobody.
        Player target = Bukkit.getPlayerExact(targetName);

        if (target == null) {
            sender.sendMessage(Component.text("Игрок не найден.", NamedTextColor.RED));
            event.setCancelled(true);
            return;
        }

        Component formatted = Component.text("[PM] ")
            .append(Component.text(sender.getName() + ": ", NamedTextColor.GRAY))
            .append(Component.text(msgText, TextColor.color(0xDDDDDD)));

        sender.sendMessage(formatted);
        target.sendMessage(formatted);

        event.setCancelled(true);
    }
}
