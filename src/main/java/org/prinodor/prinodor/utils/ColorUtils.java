/*
 * Turns ampersand color codes in messages into Bukkit chat colors.
 */
package org.prinodor.prinodor.utils;

import org.bukkit.ChatColor;

public class ColorUtils {
    public static String color(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
