// Stand-in for the Paper server API (not the real Paper server): the type of a value kept in a persistent data container.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {

    PersistentDataType<Integer, Integer> INTEGER = () -> Integer.class;

    Class<C> getComplexType();
}
