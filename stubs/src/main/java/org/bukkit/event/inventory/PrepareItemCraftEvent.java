// Stand-in for the Paper server API (not the real Paper server): a crafting grid changed and its result was set.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;

public class PrepareItemCraftEvent extends Event {

    private final CraftingInventory grid;

    public PrepareItemCraftEvent(CraftingInventory grid) {
        this.grid = grid;
    }

    public CraftingInventory getInventory() {
        return grid;
    }
}
