// Stand-in for the Paper API, not Paper itself: a player acted for at the stand-in console, where each message
// it receives is printed as "[<name>] <plain text>".
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender {
    private final String name;
    private final Consumer<String> out;
    private final Set<Player> hidden = new HashSet<>();
    private Location location;
    private boolean op;

    public Player(String name, Location location, Consumer<String> out) {
        this.name = name;
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An operator has every permission, anyone else none. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void hidePlayer(Plugin plugin, Player player) {
        hidden.add(player);
    }

    public void showPlayer(Plugin plugin, Player player) {
        hidden.remove(player);
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player);
    }

    @Override
    public void sendMessage(Component message) {
        out.accept("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }
}
