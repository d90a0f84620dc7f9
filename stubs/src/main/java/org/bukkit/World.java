// Stand-in for the Paper API, not Paper itself.
package org.bukkit;

public class World {
}
