// Bukkit API stand-in.
package org.bukkit;

public class Location {
    final World world;
    final int x, y, z;

    /**
     * Keeps only floored whole numbers; Bukkit's Location keeps the exact doubles.
     */
    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = (int) Math.floor(x);
        this.y = (int) Math.floor(y);
        this.z = (int) Math.floor(z);
    }
    public World getWorld() { return this.world; }
    public int getBlockX() { return this.x; }
    public int getBlockY() { return this.y; }
    public int getBlockZ() { return this.z; }
    public String toString() { return this.world.getName() + " " + this.x + " " + this.y + " " + this.z; }
}
