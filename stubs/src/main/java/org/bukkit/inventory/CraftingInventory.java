// Stand-in for the Paper server API (not the real Paper server): a 3x3 crafting grid: slot 0 the result, 1-9 the matrix.
package org.bukkit.inventory;

import java.util.Arrays;

public class CraftingInventory extends Inventory {

    public CraftingInventory() {
        super(null, 10, "Crafting");
    }

    public ItemStack getResult() {
        return getItem(0);
    }

    public void setResult(ItemStack item) {
        setItem(0, item);
    }

    public ItemStack[] getMatrix() {
        return Arrays.copyOfRange(getContents(), 1, 10);
    }

    public void setMatrix(ItemStack[] matrix) {
        for (int i = 0; i < 9; i++) setItem(i + 1, matrix[i]);
    }
}
