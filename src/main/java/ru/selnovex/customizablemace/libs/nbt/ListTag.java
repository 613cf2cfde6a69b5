package ru.selnovex.customizablemace.libs.nbt;

import java.util.List;

/**
 * Список безымянных тегов одного типа. Список изменяемый; тип элементов
 * хранится отдельно, чтобы записать и пустой список.
 */
public class ListTag extends Tag<List<Tag<?>>> {

    private final int elementType;

    /**
     * elementType goes into the header even when the list is empty. Every item must have this type
     * for a reader to parse it back.
     */
    public ListTag(String name, int elementType, List<Tag<?>> value) {
        super(LIST, name, value);
        this.elementType = elementType;
    }

    public int getElementType() {
        return elementType;
    }
}
