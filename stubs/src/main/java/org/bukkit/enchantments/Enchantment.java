// Stand-in for the Bukkit API: the one enchantment the plug-in adds, for the glow.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment LUCK = new Enchantment();

    private Enchantment() {
    }
}
