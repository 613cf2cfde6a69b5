/*
 * Registers either a custom shaped mace recipe built from config rows and ingredient letters, or a
 * vanilla-shaped recipe under minecraft:mace. refresh always unregisters both keys first, so this
 * class leaves at most one of the two registered. The admin GUI edits a per-player nine-slot draft
 * held in memory. saveFromGrid turns that draft into rows and letters, writes them to config,
 * stores the draft and calls refresh. normalizedShape trims the configured 3x3 grid to its
 * occupied bounding box before it becomes the recipe shape.
 */
package ru.selnovex.customizablemace.mace;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.config.ConfigManager;

/**
 * Manages the vanilla-replacement mace recipe: builds it from the config,
 * and edits it in-GUI through per-player drafts kept in memory.
 */
public class RecipeManager {

    private final CustomizableMace plugin;
    /**
     * Plugin-namespaced key for the custom recipe, kept apart from the minecraft:mace key used for
     * the vanilla-shaped one.
     */
    private final NamespacedKey customKey;
    private final NamespacedKey vanillaKey = NamespacedKey.minecraft("mace");
    /** admin GUI drafts */
    private final Map<UUID, ItemStack[]> drafts = new HashMap<>();

    public RecipeManager(CustomizableMace plugin) {
        this.plugin = plugin;
        this.customKey = new NamespacedKey(plugin, "custom_mace");
    }

    /** Rebuilds the custom mace recipe from current settings, or falls back to the vanilla one. */
    public void refresh() {
        // Both keys are removed before anything is added, so a refresh never leaves the custom and
        // the vanilla-shaped recipe registered together.
        Bukkit.removeRecipe(customKey);
        Bukkit.removeRecipe(vanillaKey);

        ConfigManager cfg = plugin.getConfigManager();
        if (cfg.isEnabled() && cfg.isRecipeEnabled()) {
            String[] shape = normalizedShape();
            // A null shape means the grid has no filled cell, so a warning is logged and the
            // method falls through to the vanilla recipe.
            if (shape != null) {
                try {
                    ShapedRecipe recipe = new ShapedRecipe(customKey, new ItemStack(Material.MACE));
                    recipe.shape(shape);
                    for (Map.Entry<Character, Material> e : cfg.getRecipeIngredients().entrySet()) {
                        // Letters the shape does not use, such as default keys that config.yml keeps
                        // beside a saved grid, are skipped: setIngredient refuses them.
                        if (String.join("", shape).indexOf(e.getKey()) >= 0) {
                            recipe.setIngredient(e.getKey(), e.getValue());
                        }
                    }
                    Bukkit.addRecipe(recipe);
                    plugin.getLogger().info(
                            "\u041a\u0430\u0441\u0442\u043e\u043c\u043d\u044b\u0439 \u0440\u0435\u0446\u0435\u043f\u0442 \u0431\u0443\u043b\u0430\u0432\u044b \u0430\u043a\u0442\u0438\u0432\u0438\u0440\u043e\u0432\u0430\u043d.");
                    // Returning here skips restoreVanilla, so a custom recipe replaces the vanilla
                    // one.
                    return;
                } catch (Exception ex) {
                    plugin.getLogger().warning(
                            "\u041e\u0448\u0438\u0431\u043a\u0430 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u0438 \u043a\u0430\u0441\u0442\u043e\u043c\u043d\u043e\u0433\u043e \u0440\u0435\u0446\u0435\u043f\u0442\u0430: "
                                    + ex.getMessage());
                }
            } else {
                plugin.getLogger().warning(
                        "\u0421\u0435\u0442\u043a\u0430 \u0440\u0435\u0446\u0435\u043f\u0442\u0430 \u043f\u0443\u0441\u0442\u0430 \u2014 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0435\u0442\u0441\u044f \u0432\u0430\u043d\u0438\u043b\u044c\u043d\u044b\u0439 \u0440\u0435\u0446\u0435\u043f\u0442.");
            }
        }
        // Reached when the plugin or recipe is disabled, the grid is empty, or registration
        // failed.
        restoreVanilla();
    }

    /** Re-registers the vanilla mace recipe. */
    private void restoreVanilla() {
        try {
            ShapedRecipe vanilla = new ShapedRecipe(vanillaKey, new ItemStack(Material.MACE));
            // Heavy core placed above a breeze rod, in a one-column shape.
            vanilla.shape("H", "B");
            vanilla.setIngredient('H', Material.HEAVY_CORE);
            vanilla.setIngredient('B', Material.BREEZE_ROD);
            Bukkit.addRecipe(vanilla);
        } catch (Exception ex) {
            plugin.getLogger().warning(
                    "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0432\u0430\u043d\u0438\u043b\u044c\u043d\u044b\u0439 \u0440\u0435\u0446\u0435\u043f\u0442: "
                            + ex.getMessage());
        }
    }

    /** Trims empty rows/columns from the 3x3 grid pattern; null if empty. */
    public String[] normalizedShape() {
        // Expects three rows, each at least three characters long, with a space meaning an empty
        // cell.
        String[] rows = plugin.getConfigManager().getRecipeRows();
        // Mins start at 2 and maxes at -1, so the first filled cell sets all four bounds, and maxR
        // < 0 afterwards means no cell was filled.
        int minR = 2, maxR = -1, minC = 2, maxC = -1;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (rows[r].charAt(c) != ' ') {
                    minR = Math.min(minR, r);
                    maxR = Math.max(maxR, r);
                    minC = Math.min(minC, c);
                    maxC = Math.max(maxC, c);
                }
            }
        }
        if (maxR < 0) {
            return null;
        }
        // Example: rows "   ", " A ", "  B" give bounds rows 1 to 2 and columns 1 to 2, so the
        // output is {"A ", " B"}.
        String[] out = new String[maxR - minR + 1];
        for (int r = minR; r <= maxR; r++) {
            out[r - minR] = rows[r].substring(minC, maxC + 1);
        }
        return out;
    }

    // --- GUI drafts ---------------------------------------------------------

    /** The admin's editable 9-slot grid (config layout by default). */
    public ItemStack[] getDraft(UUID id) {
        // The first request for a player builds the grid from config and caches it, and later
        // calls return that same array.
        return drafts.computeIfAbsent(id, k -> gridFromConfig());
    }

    public ItemStack[] gridFromConfig() {
        ItemStack[] grid = new ItemStack[9];
        ConfigManager cfg = plugin.getConfigManager();
        String[] rows = cfg.getRecipeRows();
        Map<Character, Material> ing = cfg.getRecipeIngredients();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Slot index is r*3+c. A letter with no configured material, including a space,
                // leaves the slot null.
                char key = rows[r].charAt(c);
                Material m = ing.get(key);
                if (m != null) {
                    grid[r * 3 + c] = new ItemStack(m);
                }
            }
        }
        return grid;
    }

    public void storeDraft(UUID id, ItemStack[] grid) {
        // clone copies the array, so later edits to the caller's array do not change the stored
        // draft, though the ItemStack objects inside are shared.
        drafts.put(id, grid.clone());
    }

    /** Applies the grid to the configured recipe; returns false when it has more than 26 distinct materials. */
    public boolean saveFromGrid(UUID id, ItemStack[] grid) {
        // LinkedHashMap keeps letters in the order they were assigned, so the first new material
        // gets 'A', the next 'B', and so on.
        Map<Character, Material> ingredients = new LinkedHashMap<>();
        StringBuilder[] rows = new StringBuilder[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = new StringBuilder("   ");
        }
        char next = 'A';
        boolean any = false;
        for (int i = 0; i < 9; i++) {
            ItemStack stack = grid[i];
            char symbol;
            // Null and air slots become a space, which normalizedShape treats as empty.
            if (stack == null || stack.getType().isAir()) {
                symbol = ' ';
            } else {
                Material type = stack.getType();
                char existing = 0;
                // Linear search so a material seen before reuses its letter, for example two iron
                // blocks both become 'A'.
                for (Map.Entry<Character, Material> e : ingredients.entrySet()) {
                    if (e.getValue() == type) {
                        existing = e.getKey();
                        break;
                    }
                }
                if (existing == 0) {
                    // Only letters 'A' to 'Z' are available. The 27th distinct material returns
                    // false before config, the draft or the recipe is touched.
                    if (next > 'Z') {
                        return false;
                    }
                    existing = next++;
                    ingredients.put(existing, type);
                }
                symbol = existing;
                any = true;
            }
            // Slot i maps to row i/3 and column i%3, for example slot 5 goes to row 1, column 2.
            rows[i / 3].setCharAt(i % 3, symbol);
        }
        ConfigManager cfg = plugin.getConfigManager();
        if (!any) {
            // An all-empty grid saves blank rows and no ingredients. refresh then finds no shape
            // and, when the recipe is enabled, falls back to vanilla.
            cfg.setRecipeIngredients(new LinkedHashMap<>());
            cfg.setRecipeRows(new String[]{"   ", "   ", "   "});
        } else {
            String[] out = new String[3];
            for (int i = 0; i < 3; i++) {
                out[i] = rows[i].toString();
            }
            cfg.setRecipeIngredients(ingredients);
            cfg.setRecipeRows(out);
        }
        // The draft is stored before refresh, so the GUI reopens with exactly what was saved.
        storeDraft(id, grid);
        refresh();
        return true;
    }
}
