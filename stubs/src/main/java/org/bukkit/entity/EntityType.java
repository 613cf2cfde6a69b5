// Stand-in for the Paper server API (not the real Paper server): the kinds of entity the stand-in world holds.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ITEM, ITEM_FRAME, CHEST_MINECART, VILLAGER
}
