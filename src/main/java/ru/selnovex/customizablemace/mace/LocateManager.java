/*
 * Searches the live server for the item carrying a given mace number and returns a short text of
 * where it is, or null if it isn't found. Online players' inventories and ender chests are checked
 * first, then each loaded world's entities and the tile entities of its loaded chunks; the first
 * match wins. Offline players and unloaded chunks are not searched. Matching is done by getNumber,
 * which reads the number from the item's persistent data.
 */
package ru.selnovex.customizablemace.mace;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

import ru.selnovex.customizablemace.CustomizableMace;

/**
 * Находит булаву с заданным номером по всему игровому миру, включая:
 *  - инвентари и эндер-сундуки игроков онлайн
 *  - предметные рамки и выброшенные Item entity
 *  - сущности с инвентарём
 *  - контейнеры блоков в загруженных чанках
 */
public final class LocateManager {

    private final CustomizableMace plugin;

    public LocateManager(CustomizableMace plugin) {
        this.plugin = plugin;
    }

    public static int getNumber(CustomizableMace plugin, ItemStack item) {
        // Non-maces, items without meta and maces without the key all return -1, which callers
        // treat as having no number.
        if (item == null || item.getType() != Material.MACE || !item.hasItemMeta()) return -1;
        return item.getItemMeta().getPersistentDataContainer()
                .getOrDefault(plugin.getNumberKey(), PersistentDataType.INTEGER, -1);
    }

    /**
     * Возвращает короткое описание местоположения или null, если не нашли.
     */
    public String findLocation(int number) {
        // 1) Игроки онлайн
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (contains(p.getInventory(), number)) {
                return "Инвентарь игрока " + p.getName();
            }
            if (contains(p.getEnderChest(), number)) {
                return "Эндер-сундук игрока " + p.getName();
            }
        }
        // 2) Сущности
        for (World world : Bukkit.getWorlds()) {
            // Each world is checked fully, entities and then chunks, before the next world is
            // looked at.
            String found = scanEntities(world, number);
            if (found != null) return found;

            // 3) Тайл-сущности с инвентарём в загруженных чанках
            found = scanChunks(world, number);
            if (found != null) return found;
        }
        return null;
    }

    private String scanEntities(World world, int number) {
        for (Entity entity : world.getEntities()) {
            // Ground items and item frames hold one stack each; any other entity that holds an
            // inventory is searched slot by slot.
            if (entity instanceof Item item) {
                if (getNumber(plugin, item.getItemStack()) == number) {
                    return "На земле, " + formatLoc(world.getName(), item.getLocation());
                }
            } else if (entity instanceof ItemFrame frame) {
                ItemStack frameItem = frame.getItem();
                if (getNumber(plugin, frameItem) == number) {
                    return "В рамке, " + formatLoc(world.getName(), frame.getLocation());
                }
            } else if (entity instanceof InventoryHolder holder) {
                if (contains(holder.getInventory(), number)) {
                    return "У " + entity.getType().name() + ", " + formatLoc(world.getName(), entity.getLocation());
                }
            }
        }
        return null;
    }

    private String scanChunks(World world, int number) {
        for (Chunk chunk : world.getLoadedChunks()) {
            for (BlockState state : chunk.getTileEntities()) {
                if (state instanceof InventoryHolder holder) {
                    if (contains(holder.getInventory(), number)) {
                        // Block containers are labelled with their block type name and block
                        // coordinates.
                        return state.getType().name() + ", " + formatLoc(world.getName(), state.getLocation());
                    }
                }
            }
        }
        return null;
    }

    public boolean contains(Inventory inv, int number) {
        // getContents may hold null slots; getNumber returns -1 for them, so they never match a
        // positive number.
        for (ItemStack it : inv.getContents()) {
            if (getNumber(plugin, it) == number) return true;
        }
        return false;
    }

    private static String formatLoc(String world, Location loc) {
        // Block coordinates are floored integers, so an item at x 10.7 reports 10.
        return world + ", " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();
    }
}
