/*
 * Runs the per-player reward editor: a 36-slot chest with seven day buttons and edit buttons for
 * the selected day, plus a Remove Commands chest built on demand with this object as its holder
 * too. Left-clicking a day changes selectedDay and redraws. The edit buttons act on that day's
 * rewards configuration in one of two ways: directly, for the icon (through MaterialSelectorGUI)
 * and for command removal; or by closing the chest and registering a chat state with
 * EditorListener, for the name, a new command or the menu slot. MaterialSelectorGUI calls
 * getSelectedDay, refreshGUI and open to come back here, so selectedDay is the state that all
 * these paths share.
 */
package org.prinodor.prinodor.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.prinodor.prinodor.RxDailyReward;
import org.prinodor.prinodor.listeners.EditorListener;
import org.prinodor.prinodor.utils.ColorUtils;

public class RewardEditorGUI implements InventoryHolder {
    private final RxDailyReward plugin;
    private final Player player;
    private final Inventory inventory;
    /**
     * Holds 1-7. The day buttons sit in slot day + 9, so day 1 is slot 10 and day 7 is slot 16.
     */
    private int selectedDay = 1;

    public RewardEditorGUI(RxDailyReward plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        // 36 slots: day buttons in 10-16, edit buttons in 21 to 24, and Save in 31.
        this.inventory = Bukkit.createInventory(this, 36, ColorUtils.color("&8Reward Editor"));
        setupItems();
    }

    /**
     * Each call repaints all 36 slots with filler first, so buttons from the previously selected
     * day cannot linger when the new day has no section.
     */
    private void setupItems() {
        // Add filler glass
        ItemStack filler = createItem(Material.BLACK_STAINED_GLASS_PANE, " ", new ArrayList<>());
        for (int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, filler);
        }

        // Add day selection buttons
        for (int day = 1; day <= 7; day++) {
            // Only the selected day is drawn in lime; the others are white.
            Material material = (day == selectedDay) ? Material.LIME_CONCRETE : Material.WHITE_CONCRETE;
            String name = "&6Day " + day;
            // Each button's lore carries the RewardManager description of that day's rewards,
            // rebuilt on every redraw.
            List<String> lore = Arrays.asList(
                    "&7Click to edit rewards for Day " + day,
                    "",
                    "&eCurrent Rewards:",
                    plugin.getRewardManager().getRewardDescription(day),
                    "",
                    "&7Left-click: &fSelect day",
                    "&7Right-click: &fPreview rewards");
            inventory.setItem(10 + day - 1, createItem(material, name, lore));
        }

        // Add day-specific edit buttons
        setupDayEditButtons();
    }

    /**
     * When the selected day has no config section, slots 21-24 and 31 keep the filler.
     */
    private void setupDayEditButtons() {
        // The section is read from the configuration on each redraw, so values saved from chat or
        // the icon picker appear on the next refresh. The position button falls back to day + 10,
        // the same default RewardMenu uses.
        ConfigurationSection daySection = plugin.getConfigManager().getRewards()
                .getConfigurationSection("rewards.day" + selectedDay);
        if (daySection == null)
            return;

        // Display name
        inventory.setItem(21, createItem(Material.NAME_TAG, "&eEdit Display Name",
                Arrays.asList(
                        "&7Current: &f" + plugin.getRewardManager().getDisplayName(selectedDay),
                        "",
                        "&7Click to change the name that",
                        "&7appears in the rewards menu",
                        "",
                        "&eClick to edit")));

        // Reward icon
        String currentIcon = daySection.getString("RewardIcon", "GRASS_BLOCK");
        // getMaterial gives null when the stored name is not a Material constant. Such an icon is
        // shown as a barrier, and the lore still names it.
        Material icon = Material.getMaterial(currentIcon);
        inventory.setItem(22, createItem(icon != null ? icon : Material.BARRIER, "&eEdit Icon",
                Arrays.asList(
                        "&7Current: &f" + currentIcon,
                        "",
                        "&7Change the item that represents",
                        "&7this reward in the menu",
                        "",
                        "&eClick to change")));

        // Commands
        List<String> commands = daySection.getStringList("RewardCommands");
        // The lore lists each stored command on its own line between the heading and the click
        // hints; an empty list shows one placeholder line instead.
        List<String> commandLore = new ArrayList<>();
        commandLore.add("&7Current commands:");
        commandLore.add("");
        if (commands.isEmpty()) {
            commandLore.add("&7No commands set");
        } else {
            for (String cmd : commands) {
                commandLore.add("&7• &f" + cmd);
            }
        }
        commandLore.add("");
        commandLore.add("&eLeft-Click &7to add command");
        commandLore.add("&eRight-Click &7to remove command");
        commandLore.add("");
        commandLore.add("&7Commands are executed when");
        commandLore.add("&7players claim this reward");

        inventory.setItem(23, createItem(Material.COMMAND_BLOCK, "&eEdit Commands", commandLore));

        // Menu position
        inventory.setItem(24, createItem(Material.COMPASS, "&eEdit Position",
                Arrays.asList(
                        "&7Current: &f" + daySection.getInt("Extras.GUI_Position", selectedDay + 10),
                        "",
                        "&7Change the slot of this reward",
                        "&7in the rewards menu (0-53)",
                        "",
                        "&eClick to edit")));

        // Save changes button
        inventory.setItem(31, createItem(Material.EMERALD_BLOCK, "&a&lSave Changes",
                Arrays.asList(
                        "&7Click to save all changes",
                        "&7for Day " + selectedDay,
                        "",
                        "&7All changes are temporary",
                        "&7until you save them")));
    }

    /**
     * Unlike the selector's version, this one always iterates the lore, so every caller here
     * passes a list, empty for the filler.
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

    public void handleClick(InventoryClickEvent event) {
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player))
            return;
        // In this method the clicker gets the messages and chat states, while open and the removal
        // view use the player given to the constructor.
        Player player = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();

        // Handle day selection
        if (slot >= 10 && slot <= 16) {
            if (event.isLeftClick()) {
                selectedDay = slot - 9;
                setupItems(); // Refresh GUI
            } else if (event.isRightClick()) {
                // Preview rewards for this day
                player.closeInventory();
                // Preview uses the clicked day, not selectedDay, and leaves the selection
                // unchanged.
                plugin.getRewardManager().previewReward(player, slot - 9);
            }
            return;
        }

        // Handle other buttons based on slot
        switch (slot) {
            case 21: // Edit name
                player.closeInventory();
                player.sendMessage(ColorUtils.color("&a&lEnter new display name:"));
                player.sendMessage(ColorUtils.color("&7Current: &f"
                        + plugin.getRewardManager().getDisplayName(selectedDay)));
                player.sendMessage(ColorUtils.color("&7Type 'cancel' to cancel"));
                // The state carries selectedDay, so the text typed next applies to the day chosen
                // at this moment.
                plugin.getEditorListener().setEditorState(player,
                        EditorListener.EditorStateType.DISPLAY_NAME,
                        selectedDay);
                break;

            case 22: // Edit icon
                // A new picker is built on each click, so it always starts on its first page; it
                // calls back into this editor once an icon is chosen.
                MaterialSelectorGUI materialSelector = new MaterialSelectorGUI(plugin, player, this);
                materialSelector.open();
                break;

            case 23: // Edit commands
                // Left and right clicks do different things here; other click types have no
                // effect.
                if (event.isLeftClick()) {
                    // Add command
                    player.closeInventory();
                    player.sendMessage(ColorUtils.color("&a&lEnter new command:"));
                    player.sendMessage(ColorUtils.color("&7Format: &fgive %player% diamond 1"));
                    player.sendMessage(ColorUtils.color("&7Type 'cancel' to cancel"));
                    plugin.getEditorListener().setEditorState(player,
                            EditorListener.EditorStateType.COMMAND,
                            selectedDay);
                } else if (event.isRightClick()) {
                    // Show command removal GUI
                    showCommandRemovalGUI();
                }
                break;

            case 24: // Edit position
                // Like the name, the slot is typed in chat.
                player.closeInventory();
                player.sendMessage(ColorUtils.color("&a&lEnter new menu slot (0-53):"));
                player.sendMessage(ColorUtils.color("&7Type 'cancel' to cancel"));
                plugin.getEditorListener().setEditorState(player,
                        EditorListener.EditorStateType.POSITION,
                        selectedDay);
                break;

            case 31: // Save changes
                saveChanges();
                player.sendMessage(ColorUtils.color("&a&lChanges saved successfully!"));
                player.sendMessage(ColorUtils.color("&7Reload the server to apply changes"));
                break;
        }
    }

    /**
     * Builds a new inventory on every call, with this editor as its holder but its own title, and
     * fills it from the current config.
     */
    private void showCommandRemovalGUI() {
        Inventory removalGUI = Bukkit.createInventory(this, 36, ColorUtils.color("&8Remove Commands"));

        // Add filler
        ItemStack filler = createItem(Material.BLACK_STAINED_GLASS_PANE, " ", new ArrayList<>());
        for (int i = 0; i < removalGUI.getSize(); i++) {
            removalGUI.setItem(i, filler);
        }

        // Add commands
        ConfigurationSection daySection = plugin.getConfigManager().getRewards()
                .getConfigurationSection("rewards.day" + selectedDay);
        if (daySection != null) {
            List<String> commands = daySection.getStringList("RewardCommands");
            // Commands fill slots 10-16, then the wrap below jumps to 19. The stop at 25 caps the
            // view at 13 commands, so later ones are neither shown nor removable here.
            int slot = 10;
            for (String command : commands) {
                if (slot >= 25)
                    break;

                removalGUI.setItem(slot, createItem(Material.COMMAND_BLOCK,
                        "&c" + command,
                        Arrays.asList(
                                "&7Click to remove this command",
                                "",
                                "&7This command will no longer",
                                "&7be executed when players",
                                "&7claim this reward")));
                slot++;
                // Skip the border columns when wrapping to the next row
                if ((slot + 1) % 9 == 0)
                    slot += 2;
            }
        }

        // Back button
        removalGUI.setItem(31, createItem(Material.BARRIER, "&c&lBack to Editor",
                Arrays.asList("&7Click to return to the", "&7main editor menu")));

        player.openInventory(removalGUI);
    }

    /**
     * Clicks in the Remove Commands view. A command's slot removes that command at once and shows
     * the view again. Back returns to the editor with its lore refreshed.
     */
    public void handleRemovalClick(InventoryClickEvent event) {
        event.setCancelled(true);
        int slot = event.getRawSlot();
        // Back redraws first, because removals changed the command lore on slot 23.
        if (slot == 31) {
            refreshGUI();
            open();
            return;
        }

        // Reverses the layout above: slots 10-16 hold commands 0-6 and slots 19-24 commands 7-12.
        int index = (slot >= 10 && slot <= 16) ? slot - 10 : (slot >= 19 && slot <= 24) ? slot - 12 : -1;
        String path = "rewards.day" + selectedDay + ".RewardCommands";
        // The list is read again from the config on each click, so the index follows the order
        // shown after the last removal. For example, with a, b, c, a click on slot 11 removes b,
        // and the redraw moves c into slot 11.
        List<String> commands = plugin.getConfigManager().getRewards().getStringList(path);
        // Border slots give -1 and empty command slots give an index past the list; both are
        // ignored.
        if (index >= 0 && index < commands.size()) {
            String removed = commands.remove(index);
            plugin.getConfigManager().getRewards().set(path, commands);
            plugin.getConfigManager().saveConfig();
            player.sendMessage(ColorUtils.color(plugin.getConfigManager().getPrefix()
                    + "&aRemoved command for Day " + selectedDay + ": " + removed));
            // Reopening the rebuilt view shows the shortened list at once.
            showCommandRemovalGUI();
        }
    }

    /**
     * Save runs before reload. This is the only path in this class that calls reloadConfig; icon
     * changes and command removals already save on their own.
     */
    private void saveChanges() {
        plugin.getConfigManager().saveConfig();
        plugin.getConfigManager().reloadConfig();
    }

    public void open() {
        player.openInventory(inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    /**
     * MaterialSelectorGUI and the Back button call this to redraw from current config values; it
     * does not reopen the chest.
     */
    public void refreshGUI() {
        setupItems();
    }
}
