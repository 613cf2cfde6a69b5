// Stand-in for the Paper server API (not the real Paper server): the item types the plug-in names, with AIR and CHEST.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, CHEST, MACE, HEAVY_CORE, BREEZE_ROD,
    BLACK_STAINED_GLASS_PANE, ORANGE_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    LIGHT_GRAY_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE,
    BOOK, LIME_DYE, RED_DYE, GRAY_DYE, CRAFTING_TABLE, GLOBE_BANNER_PATTERN, NAME_TAG, BELL, CLOCK,
    NETHERITE_PICKAXE, ENDER_CHEST, SUNFLOWER, ANVIL, TNT, BARRIER, SPECTRAL_ARROW, STONE_BUTTON,
    PAPER, ARROW, ENDER_PEARL, RED_WOOL, LIME_WOOL;

    public boolean isAir() {
        return this == AIR;
    }

    /** The constant for a name in any case, with or without "minecraft:"; null when there is none. */
    public static Material matchMaterial(String name) {
        // Other non-word characters stay here, whereas Bukkit removes them before matching.
        String plain = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
        for (Material material : values()) {
            if (material.name().equals(plain)) return material;
        }
        return null;
    }
}
