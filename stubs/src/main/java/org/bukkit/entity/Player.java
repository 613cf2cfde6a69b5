// Stand-in for the Paper server API (not the real Paper server): an online player: offline-mode UUID, op flag, inventories, cursor, open window and messages.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Keeps a player's inventories, cursor and open window in plain fields, and prints messages
 * through the server.
 */
public class Player extends HumanEntity implements CommandSender {

    private final Server server;
    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory enderChest = new Inventory(null, 27, "Ender Chest");
    private final CraftingInventory craftingGrid = new CraftingInventory();
    private ItemStack cursor;
    private Inventory openWindow;

    public Player(Server server, String name, boolean op, Location location) {
        super(EntityType.PLAYER, location);
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean hasPermission(String permission) {
        // Any permission is granted exactly when the op flag is set, unlike Paper, which checks
        // the player's actual permissions.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void updateInventory() {
    }

    /**
     * Always succeeds and fires no PlayerTeleportEvent, unlike Paper, where that event can cancel
     * the teleport and give false.
     */
    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public PlayerInventory getEquipment() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    /** The player's 3x3 crafting grid. */
    public CraftingInventory getCraftingGrid() {
        return craftingGrid;
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }

    /** The window open now, or null. */
    public Inventory getOpenWindow() {
        return openWindow;
    }

    /** Closes the window open before, then opens this one. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openWindow = inventory;
        server.print("[" + name + "] opens " + ChatColor.stripColor(inventory.getTitle()));
    }

    public void closeInventory() {
        Inventory closing = openWindow;
        if (closing == null) return;
        openWindow = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }
}
