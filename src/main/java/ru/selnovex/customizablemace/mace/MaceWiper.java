/*
 * Counts or removes every mace stack, numbered or not, both in loaded worlds and in saved
 * playerdata files of players who are offline. walkWorlds and offlineScan share a remove flag:
 * false only totals amounts, and true also clears them, so countNow and wipe walk exactly the same
 * sources. count keeps countNow's result in static volatile fields for CACHE_TTL milliseconds, and
 * invalidate zeroes the timestamp so the next call recomputes. Offline files are read as
 * gzip-compressed NBT, maces are summed and stripped from their Inventory and EnderItems lists,
 * and the file is rewritten through a temporary file.
 */
package ru.selnovex.customizablemace.mace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.libs.nbt.ByteTag;
import ru.selnovex.customizablemace.libs.nbt.CompoundTag;
import ru.selnovex.customizablemace.libs.nbt.IntTag;
import ru.selnovex.customizablemace.libs.nbt.ListTag;
import ru.selnovex.customizablemace.libs.nbt.StringTag;
import ru.selnovex.customizablemace.libs.nbt.Tag;
import ru.selnovex.customizablemace.libs.nbt.stream.NBTInputStream;
import ru.selnovex.customizablemace.libs.nbt.stream.NBTOutputStream;

/**
 * Wipes every mace from the server: online players, the inventories of all
 * loaded tile entities (chests, hoppers, ...), loaded entities (dropped items,
 * item frames, mobs, armour stands) and offline players' profiles via NBT
 * editing.
 */
public final class MaceWiper {

    /**
     * Static-only utility, so no instances are created.
     */
    private MaceWiper() {
    }

    /**
     * Last computed total and its timestamp in epoch milliseconds. They are shared by every caller
     * and marked volatile so all threads read fresh values.
     */
    private static volatile int cachedCount;
    private static volatile long lastCountAt;
    /**
     * Cache lifetime in milliseconds, which is 30 seconds.
     */
    private static final long CACHE_TTL = 30000L;

    /**
     * Counts how many maces currently exist on the server without removing
     * them. Results are cached for a short while because walking every
     * inventory and file is expensive.
     */
    public static int count(CustomizableMace plugin) {
        long now = System.currentTimeMillis();
        // After invalidate, lastCountAt is 0, so now - 0 is far above 30000 and the next call
        // recomputes. Otherwise a call 10 seconds after the last one returns the cached value.
        if (now - lastCountAt > CACHE_TTL) {
            cachedCount = countNow(plugin);
            lastCountAt = now;
        }
        return cachedCount;
    }

    public static void invalidate() {
        lastCountAt = 0;
    }

    /**
     * Uncached total: loaded worlds plus offline playerdata files.
     */
    public static int countNow(CustomizableMace plugin) {
        int amount = walkWorlds(plugin, false);
        amount += offlineScan(plugin, false);
        return amount;
    }

    public static int wipe(CustomizableMace plugin) {
        int removed = walkWorlds(plugin, true);
        removed += offlineScan(plugin, true);
        // The totals just changed, so the cache is cleared for the next count call.
        invalidate();
        return removed;
    }

    private static int walkWorlds(CustomizableMace plugin, boolean remove) {
        int affected = 0;
        // Identity set of inventories already handled, so a container reached twice in one pass is
        // counted or cleared once. Player inventories are not added to it.
        Set<Inventory> seen = Collections.newSetFromMap(new IdentityHashMap<>());

        for (World world : Bukkit.getWorlds()) {
            // online players
            for (Player p : world.getPlayers()) {
                // Only players in this world are handled here, and each player's storage inventory
                // and ender chest are handled separately.
                affected += handle(p.getInventory(), remove);
                affected += handle(p.getEnderChest(), remove);
            }
            // loaded entities: dropped items, frames, mobs, armour stands
            for (Entity e : world.getEntities()) {
                // Players were handled above through their own inventories, so they are skipped to
                // avoid counting them twice.
                if (e instanceof Player) {
                    continue;
                }
                if (e instanceof Item it) {
                    ItemStack s = it.getItemStack();
                    // Any mace stack is counted by its amount, and when removing, the whole
                    // dropped-item entity is deleted.
                    if (s.getType() == Material.MACE) {
                        affected += s.getAmount();
                        if (remove) {
                            it.remove();
                        }
                    }
                } else if (e instanceof ItemFrame frame) {
                    // A frame holding a mace counts as one, and clearing it leaves the frame empty
                    // in place.
                    if (frame.getItem().getType() == Material.MACE) {
                        affected++;
                        if (remove) {
                            frame.setItem(null);
                        }
                    }
                } else if (e instanceof LivingEntity living && living.getEquipment() != null) {
                    affected += handleEquipment(living.getEquipment(), remove);
                }
                // A mob such as a villager or a chested donkey also carries an inventory of its own.
                if (e instanceof InventoryHolder holder) {
                    Inventory inv = holder.getInventory();
                    if (seen.add(inv)) {
                        affected += handle(inv, remove);
                    }
                }
            }
            // block inventories of loaded chunks (chests, hoppers, ...)
            for (Chunk chunk : world.getLoadedChunks()) {
                for (BlockState bs : chunk.getTileEntities()) {
                    if (bs instanceof InventoryHolder holder) {
                        Inventory inv = holder.getInventory();
                        if (seen.add(inv)) {
                            affected += handle(inv, remove);
                        }
                    }
                }
            }
        }
        return affected;
    }

    /**
     * playerdata .dat files belong to players who are not online right now,
     * so their saved inventories/ender chests can only be handled on disk.
     */
    private static int offlineScan(CustomizableMace plugin, boolean remove) {
        // UUID strings of online players. Their files are skipped because their live inventories
        // were handled in walkWorlds.
        int affected = 0;
        Set<String> online = new HashSet<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            online.add(p.getUniqueId().toString());
        }
        for (World world : Bukkit.getWorlds()) {
            File dir = new File(world.getWorldFolder(), "playerdata");
            // listFiles returns null when the folder is missing or cannot be read, and that world
            // is then skipped.
            File[] files = dir.listFiles((d, n) -> n.endsWith(".dat"));
            if (files == null) {
                continue;
            }
            for (File f : files) {
                // Strips the four-character ".dat" suffix to get the UUID, so "abc.dat" becomes
                // "abc".
                String uuid = f.getName().substring(0, f.getName().length() - 4);
                if (online.contains(uuid)) {
                    continue; // the live inventory was already handled
                }
                try {
                    CompoundTag root = readNbt(f);
                    // A file whose root tag is not a compound is left alone.
                    if (root == null) {
                        continue;
                    }
                    // The count is taken before stripping, so the return value is the number of
                    // maces found, for example 3 when a file held three.
                    int before = sumMaces(root);
                    if (before > 0) {
                        affected += before;
                        if (remove) {
                            stripMaces(root);
                            // The file is rewritten only when it held a mace and removal was
                            // requested. Files with no maces are never touched.
                            writeNbt(f, root);
                        }
                    }
                } catch (Exception ex) {
                    plugin.getLogger().warning("playerdata " + f.getName() + ": " + ex.getMessage());
                }
            }
        }
        return affected;
    }

    private static CompoundTag readNbt(File f) throws IOException {
        // Playerdata is gzip-compressed NBT. The first tag read is taken as the root, and null is
        // returned when it is not a compound.
        try (NBTInputStream in = new NBTInputStream(new GZIPInputStream(new FileInputStream(f)))) {
            Tag tag = in.readTag();
            return tag instanceof CompoundTag compound ? compound : null;
        }
    }

    private static void writeNbt(File f, CompoundTag root) throws IOException {
        // Writes to a sibling ".tmp" file first and then moves it over the original, so the
        // original is replaced only after the full tag has been written.
        File tmp = new File(f.getParentFile(), f.getName() + ".tmp");
        try (NBTOutputStream out = new NBTOutputStream(new GZIPOutputStream(new FileOutputStream(tmp)))) {
            out.writeTag(root);
        }
        Files.move(tmp.toPath(), f.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    private static ListTag list(CompoundTag root, String key) {
        Tag t = root.getValue().get(key);
        // Returns null when the key is absent or holds something other than a list, and callers
        // skip it.
        return t instanceof ListTag listTag ? listTag : null;
    }

    private static boolean isMace(CompoundTag item) {
        Tag id = item.getValue().get("id");
        // A stack is treated as a mace when its "id" string tag is exactly "minecraft:mace".
        return id instanceof StringTag name && "minecraft:mace".equals(name.getValue());
    }

    private static int countOf(CompoundTag item) {
        Tag count = item.getValue().get("count");
        // Prefers a positive int "count", then a positive byte "Count", and otherwise 1. For
        // example, count=0 with Count=2 gives 2, and neither tag gives 1.
        if (count instanceof IntTag intCount && intCount.getValue() > 0) {
            return intCount.getValue();
        }
        Tag legacy = item.getValue().get("Count");
        if (legacy instanceof ByteTag byteCount && byteCount.getValue() > 0) {
            return byteCount.getValue();
        }
        return 1;
    }

    private static int sumMaces(CompoundTag root) {
        int sum = 0;
        // Only the storage inventory and ender chest lists are examined. Each mace compound in
        // them adds its countOf amount.
        for (String key : new String[]{"Inventory", "EnderItems"}) {
            ListTag items = list(root, key);
            if (items == null) {
                continue;
            }
            for (Object o : items.getValue()) {
                if (o instanceof CompoundTag item && isMace(item)) {
                    sum += countOf(item);
                }
            }
        }
        return sum;
    }

    private static void stripMaces(CompoundTag root) {
        for (String key : new String[]{"Inventory", "EnderItems"}) {
            ListTag items = list(root, key);
            if (items != null) {
                // Removes every mace compound from both lists, so the mace slots vanish from the
                // saved root that writeNbt then stores.
                items.getValue().removeIf(
                        t -> t instanceof CompoundTag item && isMace(item));
            }
        }
    }

    private static int handle(Inventory inv, boolean remove) {
        // One dispatch point, so a count pass and a wipe pass always treat an inventory the same
        // way.
        return remove ? clear(inv) : count(inv);
    }

    private static int count(Inventory inv) {
        int n = 0;
        for (ItemStack s : inv.getContents()) {
            if (s != null && s.getType() == Material.MACE) {
                n += s.getAmount();
            }
        }
        return n;
    }

    private static int clear(Inventory inv) {
        int n = 0;
        ItemStack[] contents = inv.getContents();
        // The index in getContents is used as the slot for setItem, so each matching stack is
        // cleared in place and its amount is added.
        for (int i = 0; i < contents.length; i++) {
            ItemStack s = contents[i];
            if (s != null && s.getType() == Material.MACE) {
                n += s.getAmount();
                inv.setItem(i, null);
            }
        }
        return n;
    }

    private static int handleEquipment(EntityEquipment eq, boolean remove) {
        int n = 0;
        ItemStack main = eq.getItemInMainHand();
        // Each hand counts as one mace regardless of stack amount.
        if (main.getType() == Material.MACE) {
            n++;
            if (remove) {
                eq.setItemInMainHand(null);
            }
        }
        ItemStack off = eq.getItemInOffHand();
        if (off.getType() == Material.MACE) {
            n++;
            if (remove) {
                eq.setItemInOffHand(null);
            }
        }
        // Armour is counted by stack amount. When removing, matching entries are nulled in the
        // array, and the array is written back only in that case.
        ItemStack[] armor = eq.getArmorContents();
        for (int i = 0; i < armor.length; i++) {
            if (armor[i] != null && armor[i].getType() == Material.MACE) {
                n += armor[i].getAmount();
                if (remove) {
                    armor[i] = null;
                }
            }
        }
        if (remove) {
            eq.setArmorContents(armor);
        }
        return n;
    }
}
