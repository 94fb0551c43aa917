// Bukkit API stand-in.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL") {};
    public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE") {};
    public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE") {};
    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL") {};
    public static final Enchantment PROTECTION_PROJECTILE = new Enchantment("PROTECTION_PROJECTILE") {};
    final String name;

    protected Enchantment(String name) { this.name = name; }
    /**
     * Gives only the bare name in this stub, unlike Bukkit, whose toString uses a bracketed
     * Enchantment[...] form.
     */
    public String toString() { return this.name; }
}
