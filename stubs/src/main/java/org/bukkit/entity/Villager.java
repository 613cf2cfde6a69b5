// Stand-in for the Paper server API (not the real Paper server): a villager, a mob with its own inventory besides its equipment.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public class Villager extends LivingEntity implements InventoryHolder {

    private final Inventory inventory = new Inventory(this, 8, "Villager");
    /** Held and worn items, kept in the same slots as a player's. */
    private final PlayerInventory equipment = new PlayerInventory();

    public Villager(Location location) {
        super(EntityType.VILLAGER, location);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public PlayerInventory getEquipment() {
        return equipment;
    }
}
