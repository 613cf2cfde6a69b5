// Stand-in for the Paper server API (not the real Paper server): taking the result out of a crafting grid.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;

public class CraftItemEvent extends InventoryClickEvent {

    public CraftItemEvent(Player who, CraftingInventory grid, ClickType click) {
        super(who, grid, grid, 0, click);
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }
}
