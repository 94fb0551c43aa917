// Bukkit API stand-in.
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType ABSORPTION = new PotionEffectType("ABSORPTION") {};
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION") {};
    final String name;

    protected PotionEffectType(String name) { this.name = name; }
    /**
     * Gives only the bare name here, unlike Bukkit's bracketed PotionEffectType[...] form.
     */
    public String toString() { return this.name; }
}
