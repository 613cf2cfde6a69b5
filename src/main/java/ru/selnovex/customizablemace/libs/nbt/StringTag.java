package ru.selnovex.customizablemace.libs.nbt;

/** Тег NBT со значением типа String. */
public class StringTag extends Tag<String> {

    /**
     * The type is always STRING, so the writer can cast the value to String.
     */
    public StringTag(String name, String value) {
        super(STRING, name, value);
    }
}
