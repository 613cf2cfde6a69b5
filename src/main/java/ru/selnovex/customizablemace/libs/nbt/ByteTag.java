package ru.selnovex.customizablemace.libs.nbt;

/** Тег NBT со значением типа byte. */
public class ByteTag extends Tag<Byte> {

    /**
     * The type is always BYTE, so the writer can cast the value to Byte.
     */
    public ByteTag(String name, byte value) {
        super(BYTE, name, value);
    }
}
