// Stand-in for the Bukkit API: colour codes, '§' followed by one character.
package org.bukkit;

public final class ChatColor {
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                // Unlike Bukkit, this stub does not lowercase the code letter, so &C gives §C.
                chars[i] = '§';
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        return input.replaceAll("§[0-9A-FK-ORXa-fk-orx]", "");
    }
}
