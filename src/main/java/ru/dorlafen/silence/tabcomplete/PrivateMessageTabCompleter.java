package ru.dorlafen.silence.tabcomplete;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.dorlafen.silence.Silence;

/**
 * Дополняет имя получателя в /msg.
 * Личное сообщение доходит на любое расстояние, поэтому предлагаются все игроки онлайн.
 */
public class PrivateMessageTabCompleter implements TabCompleter {

    private final Silence plugin;

    public PrivateMessageTabCompleter(Silence plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument is a name; the message text after it gets no suggestions.
        if (args.length != 1) return List.of();
        String typed = args[0];
        return plugin.getServer().getOnlinePlayers().stream()
            .map(Player::getName)
            .filter(name -> name.regionMatches(true, 0, typed, 0, typed.length()))
            .collect(Collectors.toList());
    }
}
