// Stand-in for the Paper server API (not the real Paper server): whatever holds an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
