// Bukkit API stand-in.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    AQUA('b'), DARK_AQUA('3'), GOLD('6'), DARK_GRAY('8');
    final char code;

    ChatColor(char code) { this.code = code; }
    public String toString() { return "\u00a7" + this.code; }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case; Bukkit lowercases it.
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
