package ru.selnovex.customizablemace.libs.nbt;

import java.util.Map;

/** Набор именованных тегов в порядке файла. */
public class CompoundTag extends Tag<Map<String, Tag<?>>> {

    /**
     * The map keys are the child names, and the writer follows the map's iteration order.
     */
    public CompoundTag(String name, Map<String, Tag<?>> value) {
        super(COMPOUND, name, value);
    }
}
