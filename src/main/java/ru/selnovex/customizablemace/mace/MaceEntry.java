package ru.selnovex.customizablemace.mace;

import org.bukkit.Location;

/**
 * Описание одной найденной булавы и где она находится.
 */
public class MaceEntry {

    public final int number;
    /**
     * Human-readable location text.
     */
    public final String where;        // человекочитаемое место
    public final Location location;   // может быть null
    public final String world;

    public MaceEntry(int number, String where, Location location) {
        this.number = number;
        this.where = where;
        this.location = location;
        // world is null whenever location is null.
        this.world = location == null ? null : location.getWorld().getName();
    }

    @Override
    public String toString() {
        return "Mace #" + number + " (" + where + ")";
    }
}
