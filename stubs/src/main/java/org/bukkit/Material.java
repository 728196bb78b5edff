// Stand-in for the Bukkit API: a subset of the materials, with air and a few blocks that are no items.
package org.bukkit;

public enum Material {
    AIR,
    WATER(false),
    LAVA(false),
    FIRE(false),
    STONE, GRASS_BLOCK, DIRT, COBBLESTONE, OAK_PLANKS, OAK_LOG, SAND, GRAVEL, GLASS, BRICKS,
    BOOKSHELF, OBSIDIAN, CHEST, CRAFTING_TABLE, FURNACE, TORCH, LADDER, COAL, IRON_INGOT,
    GOLD_INGOT, DIAMOND, EMERALD, NETHERITE_INGOT, LAPIS_LAZULI, REDSTONE, QUARTZ, COAL_BLOCK,
    IRON_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK, EMERALD_BLOCK, NETHER_STAR, BEACON, ENDER_PEARL,
    EXPERIENCE_BOTTLE, APPLE, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, BREAD, COOKED_BEEF, CAKE,
    BOOK, ENCHANTED_BOOK, PAPER, NAME_TAG, COMPASS, CLOCK, MAP, ARROW, BOW, IRON_SWORD,
    DIAMOND_SWORD, DIAMOND_PICKAXE, SHIELD, TOTEM_OF_UNDYING, ELYTRA, SADDLE, COMMAND_BLOCK,
    BARRIER, BLACK_STAINED_GLASS_PANE, LIME_CONCRETE, WHITE_CONCRETE;

    private final boolean item;

    Material() {
        this(true);
    }

    Material(boolean item) {
        this.item = item;
    }

    /**
     * The material with exactly this name, or null.
     */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    public boolean isItem() {
        return item;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
