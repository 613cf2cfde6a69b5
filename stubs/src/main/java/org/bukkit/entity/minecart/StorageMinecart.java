// Stand-in for the Paper server API (not the real Paper server): a chest minecart, an entity that holds an inventory.
package org.bukkit.entity.minecart;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class StorageMinecart extends Entity implements InventoryHolder {

    private final Inventory inventory = new Inventory(this, 27, "Minecart with Chest");

    public StorageMinecart(Location location) {
        super(EntityType.CHEST_MINECART, location);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
