/*
 * Shows every item-capable material except air and barrier as a paged picker of 45 icons per page
 * in a 54-slot chest, and writes the clicked one as the RewardIcon of the day the parent
 * RewardEditorGUI has selected. The constructor builds the material list once and draws page 0.
 * handleClick changes page by redrawing the same inventory in place, so the open view updates
 * without being reopened. After a pick the config is saved, the parent editor redraws its buttons,
 * and the editor is opened again.
 */
package org.prinodor.prinodor.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.prinodor.prinodor.RxDailyReward;
import org.prinodor.prinodor.utils.ColorUtils;

/**
 * Opened from the reward editor to choose the icon for the day selected there. The inventory names
 * this object as its holder, so EditorListener hands it the clicks.
 */
public class MaterialSelectorGUI implements InventoryHolder {
    private final RxDailyReward plugin;
    private final Player player;
    private final RewardEditorGUI parentGUI;
    private final Inventory inventory;
    private int page = 0;
    /**
     * Fixed for the life of this picker and kept in Material.values() order; page indexes into it
     * in blocks of 45.
     */
    private final List<Material> validMaterials;

    public MaterialSelectorGUI(RxDailyReward plugin, Player player, RewardEditorGUI parentGUI) {
        this.plugin = plugin;
        this.player = player;
        this.parentGUI = parentGUI;
        this.inventory = Bukkit.createInventory(this, 54, ColorUtils.color("&8Select Material"));
        this.validMaterials = getValidMaterials();
        setupItems();
    }

    private List<Material> getValidMaterials() {
        List<Material> materials = new ArrayList<>();
        for (Material material : Material.values()) {
            // Barrier is left out of the choices; in this chest it is the Back button, and the
            // editor draws it for icon names it cannot resolve.
            if (material.isItem() && !material.isAir() && material != Material.BARRIER) {
                materials.add(material);
            }
        }
        return materials;
    }

    private void setupItems() {
        inventory.clear();

        // Add filler glass
        ItemStack filler = createItem(Material.BLACK_STAINED_GLASS_PANE, " ", new ArrayList<>());
        for (int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, filler);
        }

        // Add materials for current page
        int startIndex = page * 45;
        // The loop stops at the end of the list, so the last page can be partly filled and its
        // other slots keep the filler; with 100 materials, page 2 fills slots 0-9 from indices
        // 90-99.
        for (int i = 0; i < 45 && startIndex + i < validMaterials.size(); i++) {
            Material material = validMaterials.get(startIndex + i);
            List<String> lore = Arrays.asList(
                    "&7Click to select this material",
                    "&7as the reward icon");
            inventory.setItem(i, createItem(material, "&e" + material.name(), lore));
        }

        // Navigation buttons
        if (page > 0) {
            inventory.setItem(45, createItem(Material.ARROW, "&ePrevious Page", null));
        }
        // Next appears only while a later page has items: with 100 materials, page 1 gives 90 <
        // 100 and shows it, and page 2 gives 135 and hides it.
        if ((page + 1) * 45 < validMaterials.size()) {
            inventory.setItem(53, createItem(Material.ARROW, "&eNext Page", null));
        }

        // Back button
        inventory.setItem(49, createItem(Material.BARRIER, "&cBack to Editor", null));
    }

    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ColorUtils.color(name));
            if (lore != null) {
                List<String> coloredLore = new ArrayList<>();
                for (String line : lore) {
                    coloredLore.add(ColorUtils.color(line));
                }
                meta.setLore(coloredLore);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    public void handleClick(InventoryClickEvent event) {
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player))
            return;

        // Raw slots 0-53 are this chest. Clicks in the player's own inventory give higher numbers
        // and clicks outside give a negative one, so neither matches a branch below and the click
        // is only cancelled.
        int slot = event.getRawSlot();

        // Handle navigation
        if (slot == 45 && page > 0) {
            page--;
            setupItems();
            return;
        }
        if (slot == 53 && (page + 1) * 45 < validMaterials.size()) {
            page++;
            setupItems();
            return;
        }
        if (slot == 49) {
            parentGUI.open();
            return;
        }

        // Handle material selection
        if (slot < 45 && slot >= 0) {
            int materialIndex = (page * 45) + slot;
            // A slot past the last material on a partial page maps beyond the list and is ignored.
            if (materialIndex < validMaterials.size()) {
                Material selected = validMaterials.get(materialIndex);
                setRewardIcon(selected);
                // The editor is redrawn before it is reopened, so its icon button shows the new
                // material.
                parentGUI.refreshGUI();
                parentGUI.open();
            }
        }
    }

    private void setRewardIcon(Material material) {
        int day = parentGUI.getSelectedDay();
        String path = "rewards.day" + day + ".RewardIcon";
        // Stores the enum constant name, which the editor turns back into a Material with
        // getMaterial. Saving here makes the choice persist without the editor's Save button.
        plugin.getConfigManager().getRewards().set(path, material.name());
        plugin.getConfigManager().saveConfig();

        player.sendMessage(
                ColorUtils.color(plugin.getConfigManager().getPrefix() + "&aIcon for Day " + day + " set to "
                        + material.name()));
    }

    public void open() {
        player.openInventory(inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
