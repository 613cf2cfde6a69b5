// Stand-in for the Paper server API (not the real Paper server): an item frame holding one item.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemFrame extends Entity {

    private ItemStack item;

    public ItemFrame(Location location, ItemStack item) {
        super(EntityType.ITEM_FRAME, location);
        this.item = item;
    }

    /** The framed item; air when the frame is empty. */
    public ItemStack getItem() {
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }
}
