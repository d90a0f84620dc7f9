// Stand-in for the Paper API, not Paper itself.
package org.bukkit.event;

public abstract class Event {
}
