/*
 * Serialises Tag trees into binary NBT, mirroring the reader. writeTag emits the type byte and the
 * name, then hands off to writePayload to write the value. The type number alone decides how the
 * value is cast, so each value must be of the class the reader produces for that type. Compounds
 * write each child as a full named tag and finish with an end byte; lists write element type,
 * count and bare payloads.
 */
package ru.selnovex.customizablemace.libs.nbt.stream;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.selnovex.customizablemace.libs.nbt.CompoundTag;
import ru.selnovex.customizablemace.libs.nbt.ListTag;
import ru.selnovex.customizablemace.libs.nbt.Tag;

/**
 * Пишет теги несжатого NBT (big-endian); сжатие GZIP добавляет вызывающий.
 */
public class NBTOutputStream implements Closeable {

    private final DataOutputStream out;

    public NBTOutputStream(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    /** Пишет один именованный тег вместе со всем, что в нём лежит. */
    public void writeTag(Tag<?> tag) throws IOException {
        // An end tag is this single zero byte, with no name.
        out.writeByte(tag.getType());
        if (tag.getType() == Tag.END) {
            return;
        }
        out.writeUTF(tag.getName());
        writePayload(tag);
    }

    private void writePayload(Tag<?> tag) throws IOException {
        Object value = tag.getValue();
        switch (tag.getType()) {
            // The boxed value is unboxed here, so a BYTE tag whose value is null fails at this
            // point.
            case Tag.BYTE -> out.writeByte((Byte) value);
            case Tag.SHORT -> out.writeShort((Short) value);
            case Tag.INT -> out.writeInt((Integer) value);
            case Tag.LONG -> out.writeLong((Long) value);
            case Tag.FLOAT -> out.writeFloat((Float) value);
            case Tag.DOUBLE -> out.writeDouble((Double) value);
            case Tag.BYTE_ARRAY -> {
                out.writeInt(((byte[]) value).length);
                out.write((byte[]) value);
            }
            case Tag.STRING -> out.writeUTF((String) value);
            case Tag.LIST -> {
                // LIST tags must be ListTag instances because the element type is kept there. Each
                // element is written by its own type, with no type byte or name.
                ListTag list = (ListTag) tag;
                out.writeByte(list.getElementType());
                out.writeInt(list.getValue().size());
                for (Tag<?> item : list.getValue()) writePayload(item);
            }
            case Tag.COMPOUND -> {
                // Children go out in map iteration order, and each writes its own stored name, not
                // the map key.
                for (Tag<?> child : ((CompoundTag) tag).getValue().values()) writeTag(child);
                out.writeByte(Tag.END);
            }
            case Tag.INT_ARRAY -> {
                out.writeInt(((int[]) value).length);
                for (int i : (int[]) value) out.writeInt(i);
            }
            case Tag.LONG_ARRAY -> {
                out.writeInt(((long[]) value).length);
                for (long l : (long[]) value) out.writeLong(l);
            }
            default -> throw new IOException("Unknown NBT tag type " + tag.getType());
        }
    }

    @Override
    public void close() throws IOException {
        // Closing also closes the stream that was passed in.
        out.close();
    }
}
