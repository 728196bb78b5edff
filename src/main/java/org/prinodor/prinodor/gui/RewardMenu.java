/*
 * Builds a player's daily rewards chest from the rewards configuration. It puts filler in every
 * slot, then one item for each day 1-7 at that day's configured slot, styled by comparing the day
 * with the player's current day from UserManager. Past days read as claimed, and later days read
 * as locked. The current day shows either a countdown or a claim prompt. The chest has no holder
 * and is filled once in the constructor, so open shows the state from when the menu was built.
 */
package org.prinodor.prinodor.gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.prinodor.prinodor.RxDailyReward;
import org.prinodor.prinodor.utils.ColorUtils;
import org.prinodor.prinodor.utils.TimeUtils;

public class RewardMenu {
    private final RxDailyReward plugin;
    private final Player player;
    private final Inventory inventory;

    public RewardMenu(RxDailyReward plugin, Player player) {
        this.plugin = plugin;
        this.player = player;

        String title = ColorUtils.color(plugin.getConfigManager().getRewards()
                .getString("menu.title", "&8Daily Rewards"));
        int size = plugin.getConfigManager().getRewards().getInt("menu.size", 27);
        // The size comes straight from menu.size, with 27 as the default, and is passed unchanged
        // to createInventory.
        inventory = Bukkit.createInventory(null, size, title);

        // A failure outside the per-day handling, such as an unknown filler material, stops the
        // drawing. The player gets the error message, and open later shows whatever was placed
        // before the failure.
        try {
            setupItems();
        } catch (Exception e) {
            plugin.getLogger().severe("Error setting up reward menu: " + e.getMessage());
            e.printStackTrace();
            player.sendMessage(ColorUtils.color(plugin.getConfigManager().getPrefix()
                    + "&cError loading the rewards menu. Please contact an administrator."));
        }
    }

    private void setupItems() {
        // Add filler glass panes
        ConfigurationSection fillerSection = plugin.getConfigManager().getRewards().getConfigurationSection("menu.filler");
        String fillerMaterial = fillerSection != null ? 
            fillerSection.getString("material", "BLACK_STAINED_GLASS_PANE") : "BLACK_STAINED_GLASS_PANE";
        String fillerName = fillerSection != null ? 
            fillerSection.getString("name", " ") : " ";
        
        // valueOf needs the exact enum constant name and throws on anything else, which lands in
        // the constructor's catch.
        ItemStack filler = createItem(Material.valueOf(fillerMaterial), fillerName, new ArrayList<>());
        for (int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, filler);
        }

        // Get current day
        int currentDay = plugin.getUserManager().getCurrentDay(player);

        // Add reward items
        for (int day = 1; day <= 7; day++) {
            // Each day has its own try, so an unknown icon name or an out-of-range position skips
            // only that day and the other days still render.
            try {
                ConfigurationSection daySection = plugin.getConfigManager().getRewards()
                        .getConfigurationSection("rewards.day" + day);
                if (daySection == null) {
                    plugin.getLogger().warning("Missing configuration for day " + day);
                    continue;
                }

                String iconMaterial = daySection.getString("RewardIcon", "BARRIER");

                // Get slot position from Extras section with fallback
                ConfigurationSection extras = daySection.getConfigurationSection("Extras");
                // Without an Extras section or GUI_Position, day N goes to slot N + 10, so day 1
                // is slot 11 and day 7 is slot 17.
                int position = extras != null ?
                        extras.getInt("GUI_Position", day + 10) :
                        day + 10;

                // Get enchanted status from Extras section
                boolean enchanted = extras != null &&
                        extras.getBoolean("Enchanted", false);

                // Get display name and lore from Display section
                ConfigurationSection display = daySection.getConfigurationSection("Display");
                // A Display section's name takes priority, then RewardName, then "Day N".
                String displayName = plugin.getRewardManager().getDisplayName(day);
                List<String> displayLore = display != null ?
                        display.getStringList("lore") :
                        new ArrayList<>();

                // A missing RewardIcon falls back to BARRIER; a name that is not a constant throws
                // here, and that day is skipped.
                Material material = Material.valueOf(iconMaterial);

                // Create the item
                ItemStack displayItem = new ItemStack(material);
                ItemMeta meta = displayItem.getItemMeta();
                if (meta != null) {
                    List<String> lore;

                    // With currentDay 3, days 1-2 show as claimed, day 3 is checked for a
                    // cooldown, and days 4-7 show as locked.
                    if (day < currentDay) {
                        // Already claimed
                        meta.setDisplayName(ColorUtils.color("&8" + displayName + " &7(Claimed)"));
                        lore = new ArrayList<>(displayLore);
                        lore.add(0, "&7You've already claimed this reward!");
                    } else if (day == currentDay) {
                        // Current day - check if available or on cooldown
                        long timeLeft = plugin.getUserManager().getTimeUntilNextClaim(player, day);
                        // A positive time left means the current day is still on cooldown.
                        if (timeLeft > 0) {
                            // On cooldown
                            meta.setDisplayName(ColorUtils.color("&6" + displayName + " &e(Next Reward)"));
                            lore = new ArrayList<>(displayLore);
                            lore.add(0, "");
                            lore.add(0, "&e" + TimeUtils.formatTime(timeLeft));
                            // Each insert goes to index 0, so the lines end up as Available in:,
                            // then the formatted time, then a blank line, then the configured
                            // lore.
                            lore.add(0, "&7Available in:");
                        } else {
                            // Available
                            meta.setDisplayName(ColorUtils.color(displayName + " &a(Click to claim!)"));
                            lore = new ArrayList<>(displayLore);
                            lore.add(0, "&7Click to claim your reward!");
                            if (enchanted) {
                                // Only the claimable current day gets this. The enchantment makes
                                // the item glow, and the flag hides the enchant line.
                                meta.addEnchant(Enchantment.LUCK, 1, true);
                                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                            }
                        }
                    } else {
                        // Future day - locked
                        meta.setDisplayName(ColorUtils.color("&8" + displayName + " &c(Locked)"));
                        lore = new ArrayList<>(displayLore);
                        lore.add(0, "&7Complete previous days first!");
                    }

                    // Apply color to lore lines
                    List<String> coloredLore = new ArrayList<>();
                    for (String line : lore) {
                        coloredLore.add(ColorUtils.color(line));
                    }

                    // Colors are applied after the status lines are inserted, so those lines and
                    // the configured lore are both translated.
                    meta.setLore(coloredLore);
                    displayItem.setItemMeta(meta);
                }

                // Set the item in the inventory
                inventory.setItem(position, displayItem);
            } catch (Exception e) {
                plugin.getLogger().severe("Error setting up day " + day + ": " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Used only for the filler here; the lore argument must not be null.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ColorUtils.color(name));
            List<String> coloredLore = new ArrayList<>();
            for (String line : lore) {
                coloredLore.add(ColorUtils.color(line));
            }
            meta.setLore(coloredLore);
            item.setItemMeta(meta);
        }
        return item;
    }

    public void open() {
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
