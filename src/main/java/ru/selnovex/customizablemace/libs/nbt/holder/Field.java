/*
 * Converts between a tag and a typed value, in both directions, for one field.
 */
package ru.selnovex.customizablemace.libs.nbt.holder;

import ru.selnovex.customizablemace.libs.nbt.Tag;

public interface Field<T> {

    T getValue(Tag<?> tag) throws IllegalArgumentException;

    Tag<?> getValue(String name, T value);

}
