// Stand-in for the Paper server API (not the real Paper server): a shaped crafting recipe: rows of symbols, a material for each symbol, and its result.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    /** One to three rows of one to three symbols, all of one length; a space is an empty cell. */
    public ShapedRecipe shape(String... shape) {
        if (shape.length < 1 || shape.length > 3) throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows");
        for (String row : shape) {
            if (row.length() < 1 || row.length() > 3) throw new IllegalArgumentException("Crafting rows should be 1, 2, or 3 characters");
            if (row.length() != shape[0].length()) throw new IllegalArgumentException("Crafting recipes must be rectangular");
        }
        rows = shape.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        if (String.join("", rows).indexOf(symbol) < 0) throw new IllegalArgumentException("Symbol does not appear in the shape: " + symbol);
        ingredients.put(symbol, material);
        return this;
    }

    /** Whether the filled cells of the 3x3 matrix, trimmed to their bounds, are this shape. */
    public boolean matches(ItemStack[] matrix) {
        int minRow = 3, maxRow = -1, minCol = 3, maxCol = -1;
        for (int i = 0; i < 9; i++) {
            if (matrix[i] == null || matrix[i].getType().isAir()) continue;
            minRow = Math.min(minRow, i / 3);
            maxRow = Math.max(maxRow, i / 3);
            minCol = Math.min(minCol, i % 3);
            maxCol = Math.max(maxCol, i % 3);
        }
        if (maxRow - minRow + 1 != rows.length || maxCol - minCol + 1 != rows[0].length()) return false;
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                ItemStack cell = matrix[(minRow + r) * 3 + minCol + c];
                Material have = cell == null || cell.getType().isAir() ? null : cell.getType();
                if (have != ingredients.get(rows[r].charAt(c))) return false;
            }
        }
        return true;
    }
}
