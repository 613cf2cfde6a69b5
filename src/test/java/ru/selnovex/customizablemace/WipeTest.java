/*
 * Checks that confirming a wipe removes every mace, both on line and in an offline player's saved
 * file, and nothing else. The test writes a gzipped NBT player file holding maces and a stone,
 * starts the server, crafts two maces and hands one to a villager, then opens the wipe screen,
 * confirms, and compares the rewritten file byte for byte with one built by the same helpers
 * holding only the stone.
 */
package ru.selnovex.customizablemace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

import ru.selnovex.customizablemace.libs.nbt.ByteTag;
import ru.selnovex.customizablemace.libs.nbt.CompoundTag;
import ru.selnovex.customizablemace.libs.nbt.IntTag;
import ru.selnovex.customizablemace.libs.nbt.ListTag;
import ru.selnovex.customizablemace.libs.nbt.StringTag;
import ru.selnovex.customizablemace.libs.nbt.Tag;
import ru.selnovex.customizablemace.libs.nbt.stream.NBTOutputStream;

/** Wiping every mace, an offline player's playerdata file included. */
class WipeTest extends PluginTest {

    @Test
    void wipeAfterConfirmationRemovesOnlineAndOfflineMacesOnly() throws Exception {
        // The name-based UUID an offline-mode server gives this player, so the file sits where
        // that player's data would be read from.
        File data = new File(dir, "world/playerdata/"
                + UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)) + ".dat");
        data.getParentFile().mkdirs();
        // Kept as one instance so the expected file after the wipe reuses exactly the same stone
        // tag.
        Tag<?> stone = item("minecraft:stone", new IntTag("count", 5));
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(data))) {
            // The inventory mace carries an int "count" and the ender chest mace a byte "Count",
            // so both spellings of the count are met.
            out.write(nbt(player(List.of(item("minecraft:mace", new IntTag("count", 2)), stone),
                    List.of(item("minecraft:mace", new ByteTag("Count", (byte) 1))))));
        }
        start();
        // Five maces in all: two crafted on line, the first handed to the villager, plus the
        // file's stack of two and its single ender chest mace.
        String out = run("join Admin op", "Admin " + MACE_GRID, "Admin craft", "Admin villager 0",
                "Admin " + MACE_GRID, "Admin craft", "Admin /cmace", "view Admin", "Admin click 50", "Admin click 15");
        assertTrue(out.contains("На сервере сейчас: 5"), "a villager's inventory counts too: " + out);
        out = run("Admin click 50", "view Admin", "Admin click 11", "inv Admin");
        assertTrue(out.contains("13 TNT \"Удалить ВСЕ булавы на сервере?\""), out);
        assertTrue(out.contains("[Admin] Удалено булав: 5\n[Admin] opens"), out);
        // Nothing follows the menu line, so the inv listing printed no items.
        assertTrue(out.endsWith("opens CustomizableMace • Главное меню\n"), "the inventory is empty: " + out);

        try (InputStream in = new GZIPInputStream(new FileInputStream(data))) {
            // Equal bytes mean the maces left both lists while the stone and every other tag were
            // written back unchanged and in the same order.
            assertArrayEquals(nbt(player(List.of(stone), List.of())), in.readAllBytes());
        }
    }

    /**
     * The LinkedHashMap fixes the tag order, so two calls with equal arguments serialise to equal
     * bytes.
     */
    private static CompoundTag item(String id, Tag<?> count) {
        Map<String, Tag<?>> tags = new LinkedHashMap<>();
        tags.put("id", new StringTag("id", id));
        tags.put(count.getName(), count);
        tags.put("Slot", new ByteTag("Slot", (byte) 3));
        return new CompoundTag("", tags);
    }

    /** A player file with the other kinds of tag such a file holds. */
    private static CompoundTag player(List<Tag<?>> inventory, List<Tag<?>> enderItems) {
        // One tag of each remaining NBT kind, so the rewrite must carry floats, shorts, longs, a
        // double list, all three array kinds and an empty list through intact.
        Map<String, Tag<?>> tags = new LinkedHashMap<>();
        tags.put("Inventory", new ListTag("Inventory", Tag.COMPOUND, new ArrayList<>(inventory)));
        tags.put("Health", new Tag<>(Tag.FLOAT, "Health", 20f));
        tags.put("HurtTime", new Tag<>(Tag.SHORT, "HurtTime", (short) 4));
        tags.put("Seed", new Tag<>(Tag.LONG, "Seed", -42L));
        tags.put("Pos", new ListTag("Pos", Tag.DOUBLE, List.of(new Tag<>(Tag.DOUBLE, "", 1.5), new Tag<>(Tag.DOUBLE, "", -64.0))));
        tags.put("UUID", new Tag<>(Tag.INT_ARRAY, "UUID", new int[]{1, -2, 3, 4}));
        tags.put("Bits", new Tag<>(Tag.BYTE_ARRAY, "Bits", new byte[]{7, -8}));
        tags.put("Longs", new Tag<>(Tag.LONG_ARRAY, "Longs", new long[]{Long.MAX_VALUE}));
        tags.put("Tags", new ListTag("Tags", Tag.END, new ArrayList<>()));
        tags.put("EnderItems", new ListTag("EnderItems", Tag.COMPOUND, new ArrayList<>(enderItems)));
        return new CompoundTag("", tags);
    }

    private static byte[] nbt(CompoundTag root) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (NBTOutputStream out = new NBTOutputStream(bytes)) {
            out.writeTag(root);
        }
        return bytes.toByteArray();
    }
}
