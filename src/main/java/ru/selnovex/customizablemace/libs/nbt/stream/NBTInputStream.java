/*
 * Parses binary NBT from a raw stream. readTag reads a type byte and, unless it is the end marker,
 * a modified-UTF-8 name, then hands off to readPayload to decode the value by type. Compounds call
 * readTag in a loop until an end tag, and lists call readPayload once per element with their
 * stored element type, so nesting is handled by recursion. Byte, int, string, list and compound
 * values get their own tag classes; the other types come back as plain Tag objects holding boxed
 * numbers or primitive arrays.
 */
package ru.selnovex.customizablemace.libs.nbt.stream;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.selnovex.customizablemace.libs.nbt.ByteTag;
import ru.selnovex.customizablemace.libs.nbt.CompoundTag;
import ru.selnovex.customizablemace.libs.nbt.IntTag;
import ru.selnovex.customizablemace.libs.nbt.ListTag;
import ru.selnovex.customizablemace.libs.nbt.StringTag;
import ru.selnovex.customizablemace.libs.nbt.Tag;

/**
 * Читает теги несжатого NBT (big-endian); сжатие GZIP снимает вызывающий.
 */
public class NBTInputStream implements Closeable {

    /**
     * DataInputStream gives the big-endian number reads and the two-byte length prefix of readUTF
     * that NBT uses.
     */
    private final DataInputStream in;

    public NBTInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    /** Читает один именованный тег вместе со всем, что в нём лежит. */
    public Tag<?> readTag() throws IOException {
        // Read unsigned, so a type byte such as 0xC8 becomes 200 and reaches the unknown-type
        // error instead of a negative number.
        int type = in.readUnsignedByte();
        if (type == Tag.END) {
            // The end marker has no name or payload. An empty name is filled in only so the
            // compound loop can test its type.
            return new Tag<>(Tag.END, "", null);
        }
        return readPayload(type, in.readUTF());
    }

    private Tag<?> readPayload(int type, String name) throws IOException {
        return switch (type) {
            case Tag.BYTE -> new ByteTag(name, in.readByte());
            case Tag.SHORT -> new Tag<>(type, name, in.readShort());
            case Tag.INT -> new IntTag(name, in.readInt());
            case Tag.LONG -> new Tag<>(type, name, in.readLong());
            case Tag.FLOAT -> new Tag<>(type, name, in.readFloat());
            case Tag.DOUBLE -> new Tag<>(type, name, in.readDouble());
            case Tag.BYTE_ARRAY -> {
                // readFully waits for every byte of the declared length and throws EOFException if
                // the stream ends first.
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                yield new Tag<>(type, name, bytes);
            }
            case Tag.STRING -> new StringTag(name, in.readUTF());
            case Tag.LIST -> {
                // The element type is read even for an empty list and kept on the ListTag, so
                // writing the list back reproduces the same byte.
                int elementType = in.readUnsignedByte();
                int size = in.readInt();
                List<Tag<?>> items = new ArrayList<>();
                // List elements carry no type byte and no name of their own.
                for (int i = 0; i < size; i++) items.add(readPayload(elementType, ""));
                yield new ListTag(name, elementType, items);
            }
            case Tag.COMPOUND -> {
                Map<String, Tag<?>> tags = new LinkedHashMap<>();
                // Children are stored in file order. A repeated name replaces the earlier tag but
                // keeps the earlier position, since LinkedHashMap does not reorder on put.
                for (Tag<?> tag = readTag(); tag.getType() != Tag.END; tag = readTag()) {
                    tags.put(tag.getName(), tag);
                }
                yield new CompoundTag(name, tags);
            }
            case Tag.INT_ARRAY -> {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
                yield new Tag<>(type, name, ints);
            }
            case Tag.LONG_ARRAY -> {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) longs[i] = in.readLong();
                yield new Tag<>(type, name, longs);
            }
            // An unknown type stops the whole read. The stream is left partway through the tag.
            default -> throw new IOException("Unknown NBT tag type " + type);
        };
    }

    @Override
    public void close() throws IOException {
        // Closing also closes the stream that was passed in.
        in.close();
    }
}
