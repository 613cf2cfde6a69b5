/*
 * Finds numbered maces in live locations and deletes every stack that carries a given number. scan
 * fills a TreeMap keyed by number, so results come back in ascending number order, and putIfAbsent
 * keeps only the first place each number turns up. The search order sets which place wins: online
 * players, then each world's dropped items, item frames and other entity inventories, then
 * tile-entity inventories in loaded chunks. deleteNumber walks the same sources, clears the
 * matching stacks and then calls MaceWiper.invalidate, so the next cached count is rebuilt.
 * Numbers come from LocateManager.getNumber, and only values above zero count as numbered.
 */
package ru.selnovex.customizablemace.mace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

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

import ru.selnovex.customizablemace.CustomizableMace;

/**
 * Looks for numbered maces across the server: online players, the
 * inventories of loaded tile entities, loaded entities that hold an
 * inventory, dropped items and item frames.
 */
public final class MaceScanner {

    private final CustomizableMace plugin;

    public MaceScanner(CustomizableMace plugin) {
        this.plugin = plugin;
    }

    /**
     * Builds one MaceEntry per distinct positive number. When several stacks share a number, only
     * the first one met is reported, so changing the search order changes which location a
     * duplicate shows.
     */
    public List<MaceEntry> scan() {
        // The TreeMap sorts the returned list by number, for example numbers found as 7, 2, 5 come
        // back as 2, 5, 7.
        Map<Integer, MaceEntry> found = new TreeMap<>();

        // online players first
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Players are scanned before any world content, so a number held by a player always
            // wins over a copy lying in the world.
            scanPlayer(found, p);
        }

        // Identity-based set, so one Inventory object reachable through several holders is scanned
        // once, whatever its equals method does.
        Set<Inventory> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (World world : Bukkit.getWorlds()) {
            for (Entity e : world.getEntities()) {
                // Players were already covered above, including armour, off hand and ender chest,
                // which their plain inventory holder view would not fully give.
                if (e instanceof Player) {
                    continue;
                }
                if (e instanceof Item dropped) {
                    int n = LocateManager.getNumber(plugin, dropped.getItemStack());
                    if (n > 0) {
                        // putIfAbsent leaves an entry found earlier in place, so a player-held
                        // copy keeps priority over a dropped one.
                        found.putIfAbsent(n,
                                new MaceEntry(n, "\u0414\u0440\u043e\u043f \u043d\u0430 \u0437\u0435\u043c\u043b\u0435",
                                        dropped.getLocation()));
                    }
                } else if (e instanceof ItemFrame frame) {
                    int n = LocateManager.getNumber(plugin, frame.getItem());
                    if (n > 0) {
                        found.putIfAbsent(n,
                                new MaceEntry(n,
                                        "\u0420\u0430\u043c\u043a\u0430 \u0434\u043b\u044f \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432",
                                        frame.getLocation()));
                    }
                } else if (e instanceof InventoryHolder holder) {
                    // The entity type name serves as the location label for mobs and other entity
                    // inventories.
                    scanInventory(found, seen, holder.getInventory(),
                            e.getType().name(), e.getLocation());
                }
            }
            // Only loaded chunks are searched, so containers in unloaded chunks never appear in
            // the result.
            for (Chunk ch : world.getLoadedChunks()) {
                for (BlockState bs : ch.getTileEntities()) {
                    if (bs instanceof InventoryHolder holder) {
                        scanInventory(found, seen, holder.getInventory(),
                                bs.getType().name(), bs.getLocation());
                    }
                }
            }
        }
        // Copies the map's values, so the returned list is ordered by number and independent of
        // the map.
        return new ArrayList<>(found.values());
    }

    /**
     * Removes every item stack carrying the given number. Returns the number
     * of items removed.
     */
    public int deleteNumber(int number) {
        // Running total of item amounts removed, summed across players, entities and containers.
        int deleted = 0;

        for (Player p : Bukkit.getOnlinePlayers()) {
            deleted += removeFromPlayer(p, number);
        }
        for (World world : Bukkit.getWorlds()) {
            for (Entity e : world.getEntities()) {
                if (e instanceof Item dropped) {
                    if (LocateManager.getNumber(plugin, dropped.getItemStack()) == number) {
                        // The amount is read before the entity is removed, so a dropped stack of
                        // two adds two.
                        deleted += dropped.getItemStack().getAmount();
                        dropped.remove();
                    }
                } else if (e instanceof ItemFrame frame) {
                    if (LocateManager.getNumber(plugin, frame.getItem()) == number) {
                        // A frame counts as one item whatever the stack amount inside it.
                        deleted++;
                        frame.setItem(null);
                    }
                } else if (e instanceof InventoryHolder holder) {
                    // No seen set is used here, so an inventory reached twice is walked twice, but
                    // the first pass already nulls the matches and the second pass adds nothing.
                    deleted += removeFrom(holder.getInventory(), number);
                }
            }
            for (Chunk ch : world.getLoadedChunks()) {
                for (BlockState bs : ch.getTileEntities()) {
                    if (bs instanceof InventoryHolder holder) {
                        deleted += removeFrom(holder.getInventory(), number);
                    }
                }
            }
        }
        // Removal changes the server's mace total, so the cached count is dropped and the next
        // count call recomputes it.
        MaceWiper.invalidate();
        return deleted;
    }

    private void scanPlayer(Map<Integer, MaceEntry> found, Player p) {
        Location loc = p.getLocation();
        // Falls back to "?" when the location has no world, instead of failing on a null world.
        String world = loc.getWorld() == null ? "?" : loc.getWorld().getName();
        scanItems(found, p.getInventory().getContents(),
                "\u0418\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u044c \u0438\u0433\u0440\u043e\u043a\u0430 "
                        + p.getName(), loc, world);
        scanItems(found, p.getInventory().getArmorContents(),
                "\u042d\u043a\u0438\u043f\u0438\u0440\u043e\u0432\u043a\u0430 \u0438\u0433\u0440\u043e\u043a\u0430 "
                        + p.getName(), loc, world);
        // The off-hand stack is wrapped in a one-element array so it can go through the same
        // scanItems loop.
        scanItems(found, new ItemStack[]{p.getInventory().getItemInOffHand()},
                "\u042d\u043a\u0438\u043f\u0438\u0440\u043e\u0432\u043a\u0430 \u0438\u0433\u0440\u043e\u043a\u0430 "
                        + p.getName(), loc, world);
        scanItems(found, p.getEnderChest().getContents(),
                "\u042d\u043d\u0434\u0435\u0440-\u0441\u0443\u043d\u0434\u0443\u043a \u0438\u0433\u0440\u043e\u043a\u0430 "
                        + p.getName(), loc, world);
    }

    private void scanInventory(Map<Integer, MaceEntry> found, Set<Inventory> seen,
                               Inventory inv, String where, Location loc) {
        // Skips null inventories, and seen.add returns false for an inventory already scanned this
        // pass, which stops it being scanned again.
        if (inv == null || !seen.add(inv)) {
            return;
        }
        String world = loc == null || loc.getWorld() == null ? "?" : loc.getWorld().getName();
        scanItems(found, inv.getContents(), where, loc, world);
    }

    private void scanItems(Map<Integer, MaceEntry> found, ItemStack[] items,
                           String where, Location loc, String world) {
        for (ItemStack stack : items) {
            // Each slot is checked through LocateManager.getNumber, and anything that does not
            // return a positive number is ignored.
            int n = LocateManager.getNumber(plugin, stack);
            if (n > 0) {
                found.putIfAbsent(n, new MaceEntry(n, where, loc));
            }
        }
    }

    /**
     * Clears every matching stack the player carries: main inventory slots by index, armour, off
     * hand and ender chest. Returns the total amount removed.
     */
    private int removeFromPlayer(Player p, int number) {
        int deleted = 0;
        for (int i = 0; i < p.getInventory().getSize(); i++) {
            deleted += removeSlot(p.getInventory(), i, number);
        }
        ItemStack[] armor = p.getInventory().getArmorContents();
        // Matching armour entries are nulled in the local array and then written back in one
        // setArmorContents call, so the removals take effect together.
        for (int i = 0; i < armor.length; i++) {
            if (armor[i] != null && LocateManager.getNumber(plugin, armor[i]) == number) {
                deleted += armor[i].getAmount();
                armor[i] = null;
            }
        }
        p.getInventory().setArmorContents(armor);
        ItemStack off = p.getInventory().getItemInOffHand();
        // The off hand is checked separately and emptied with setItemInOffHand(null).
        if (off != null && LocateManager.getNumber(plugin, off) == number) {
            deleted += off.getAmount();
            p.getInventory().setItemInOffHand(null);
        }
        for (int i = 0; i < p.getEnderChest().getSize(); i++) {
            deleted += removeSlot(p.getEnderChest(), i, number);
        }
        return deleted;
    }

    private int removeSlot(Inventory inv, int slot, int number) {
        ItemStack stack = inv.getItem(slot);
        // A slot is cleared only when it holds a MACE whose number matches. The whole stack amount
        // is returned, and 0 otherwise.
        if (stack != null && stack.getType() == Material.MACE
                && LocateManager.getNumber(plugin, stack) == number) {
            int deleted = stack.getAmount();
            inv.setItem(slot, null);
            return deleted;
        }
        return 0;
    }

    private int removeFrom(Inventory inv, int number) {
        // A holder without an inventory contributes zero rather than failing the whole sweep.
        if (inv == null) {
            return 0;
        }
        int deleted = 0;
        for (int i = 0; i < inv.getSize(); i++) {
            deleted += removeSlot(inv, i, number);
        }
        return deleted;
    }
}
