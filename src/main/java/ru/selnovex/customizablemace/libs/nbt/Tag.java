package ru.selnovex.customizablemace.libs.nbt;

/**
 * Именованный тег NBT: тип, имя и значение. Типы без своего класса
 * (short, long, float, double и массивы) хранятся прямо в Tag.
 */
public class Tag<T> {

    /**
     * These are the type ids as written in the NBT byte stream. END closes a compound and carries
     * no name or value.
     */
    public static final int END = 0;
    public static final int BYTE = 1;
    public static final int SHORT = 2;
    public static final int INT = 3;
    public static final int LONG = 4;
    public static final int FLOAT = 5;
    public static final int DOUBLE = 6;
    public static final int BYTE_ARRAY = 7;
    public static final int STRING = 8;
    public static final int LIST = 9;
    public static final int COMPOUND = 10;
    public static final int INT_ARRAY = 11;
    public static final int LONG_ARRAY = 12;

    private final int type;
    private final String name;
    private final T value;

    /**
     * The type number must match the value class. The writer casts by type number, so for example
     * SHORT needs a Short, or writing throws ClassCastException.
     */
    public Tag(int type, String name, T value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    /** Номер типа тега в формате NBT. */
    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}
