// Stand-in for the Paper server API (not the real Paper server): the state of a block in a loaded chunk.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState {

    private final Material type;
    private final Location location;

    public BlockState(Material type, Location location) {
        this.type = type;
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }
}
