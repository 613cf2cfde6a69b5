// Stand-in for the Paper server API (not the real Paper server): a loaded chunk and its block states.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.BlockState;

public class Chunk {

    private final List<BlockState> tileEntities = new ArrayList<>();

    public BlockState[] getTileEntities() {
        return tileEntities.toArray(new BlockState[0]);
    }

    /** Places a block state in this chunk; the stand-in console uses it to set down chests. */
    public void place(BlockState state) {
        tileEntities.add(state);
    }
}
