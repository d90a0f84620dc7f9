// Stand-in for the Paper API, not Paper itself.
package org.bukkit.event.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Paper's event extends EntityDeathEvent, not PlayerEvent.
 */
public class PlayerDeathEvent extends PlayerEvent {
    private Component deathMessage;

    public PlayerDeathEvent(Player player, Component deathMessage) {
        super(player);
        this.deathMessage = deathMessage;
    }

    public Component deathMessage() {
        return deathMessage;
    }

    public void deathMessage(Component deathMessage) {
        this.deathMessage = deathMessage;
    }
}
