// Bukkit API stand-in.
package org.bukkit;

public interface World {
    String getName();
    Location getSpawnLocation();
    boolean setSpawnLocation(int x, int y, int z);
}
