// Stand-in for the Paper server API (not the real Paper server): a chest block with its 27-slot inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {

    private final Inventory inventory = new Inventory(this, 27, "Chest");

    public Chest(Location location) {
        super(Material.CHEST, location);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
