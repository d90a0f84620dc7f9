/*
 * Answers distance questions between players against a fixed radius, comparing squared distances
 * so no square root is taken. Both checks also require the players to be in the same world.
 */
package ru.dorlafen.silence.core;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ProximityService {
    private final double radius;
    private final double radiusSquared;

    public ProximityService(double radius) {
        this.radius = radius;
        // Squared once here. For example, radius 100 gives 10000, and a player 60 east and 80
        // north (3600 + 6400 = 10000) still counts because the test is inclusive.
        this.radiusSquared = radius * radius;
    }

    public double getRadius() {
        return radius;
    }

    // Проверяет, находятся ли игроки в радиусе и в одном мире
    public boolean inRange(Player first, Player second) {
        if (first == null || second == null) return false;
        // The world check comes first because Location.distanceSquared throws when the two
        // locations are in different worlds.
        if (!first.getWorld().equals(second.getWorld())) return false;
        return first.getLocation().distanceSquared(second.getLocation()) <= radiusSquared;
    }

    // Список игроков в радиусе
    public List<Player> getPlayersInRange(Player source, Collection<? extends Player> players) {
        // A null source or collection yields an empty immutable list. The source itself is
        // filtered out, so an empty result means nobody else is near.
        if (source == null || players == null) return List.of();
        Location sourceLoc = source.getLocation();
        return players.stream()
            .filter(Objects::nonNull)
            .filter(p -> !p.equals(source))
            .filter(p -> p.getWorld().equals(sourceLoc.getWorld()))
            .filter(p -> p.getLocation().distanceSquared(sourceLoc) <= radiusSquared)
            .collect(Collectors.toList());
    }

    // Есть ли кто-то рядом
    public boolean hasAnyoneNearby(Player source, Collection<? extends Player> players) {
        return !getPlayersInRange(source, players).isEmpty();
    }
}
