// Stand-in for the Paper server API (not the real Paper server): a player's 41 slots: 0-35 storage (0 the main hand), 36-39 armour, 40 the off hand.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

/**
 * Maps equipment calls onto fixed slots; the main hand is always slot 0, unlike Paper, which
 * follows the selected hotbar slot.
 */
public class PlayerInventory extends Inventory implements EntityEquipment {

    private static final int ARMOR = 36;
    private static final int OFF_HAND = 40;

    public PlayerInventory() {
        super(null, 41, "Inventory", ARMOR);
    }

    @Override
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(getContents(), ARMOR, OFF_HAND);
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < OFF_HAND - ARMOR; i++) setItem(ARMOR + i, i < items.length ? items[i] : null);
    }

    @Override
    public ItemStack getItemInMainHand() {
        return orAir(getItem(0));
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
