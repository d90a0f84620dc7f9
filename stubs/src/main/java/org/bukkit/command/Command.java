// Stand-in for the Paper API, not Paper itself.
package org.bukkit.command;

public abstract class Command {
}
