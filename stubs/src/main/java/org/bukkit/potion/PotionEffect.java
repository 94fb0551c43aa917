// Bukkit API stand-in.
package org.bukkit.potion;

public class PotionEffect {
    final PotionEffectType type;
    final int duration, amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }
    /**
     * Formats as type, ticks and amplifier here, unlike Bukkit's own PotionEffect text.
     */
    public String toString() { return this.type + " " + this.duration + " ticks, amplifier " + this.amplifier; }
}
