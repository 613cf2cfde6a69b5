// Stand-in for the Paper server API (not the real Paper server): what an entity holds and wears.
package org.bukkit.inventory;

public interface EntityEquipment {

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);

    ItemStack[] getArmorContents();

    void setArmorContents(ItemStack[] items);
}
