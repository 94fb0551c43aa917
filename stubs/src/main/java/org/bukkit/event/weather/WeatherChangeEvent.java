// Bukkit API stand-in.
package org.bukkit.event.weather;

import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event {
    final boolean to;

    /**
     * Carries no world, unlike Bukkit's.
     */
    public WeatherChangeEvent(boolean to) { this.to = to; }
    public boolean toWeatherState() { return this.to; }
}
