// Stand-in for the Paper server API (not the real Paper server): a numbered row of item slots with its holder and title.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;
    private final int storageSize;

    public Inventory(InventoryHolder holder, int size, String title) {
        this(holder, size, title, size);
    }

    /** An inventory whose addItem fills only its first storageSize slots. */
    protected Inventory(InventoryHolder holder, int size, String title, int storageSize) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
        this.storageSize = storageSize;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /** The title a window of this inventory shows. */
    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    /** Puts each stack into the first empty slot; returns, by argument index, the stacks that did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int free = 0;
            while (free < storageSize && items[free] != null && !items[free].getType().isAir()) free++;
            if (free < storageSize) items[free] = stacks[i];
            else left.put(i, stacks[i]);
        }
        return left;
    }
}
