package ru.selnovex.customizablemace.libs.nbt;

/** Тег NBT со значением типа int. */
public class IntTag extends Tag<Integer> {

    /**
     * The type is always INT, so the writer can cast the value to Integer.
     */
    public IntTag(String name, int value) {
        super(INT, name, value);
    }
}
