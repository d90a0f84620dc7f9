// Stand-in for the Paper API, not Paper itself.
package org.bukkit.command;

public interface CommandSender extends net.kyori.adventure.audience.Audience {
}
