// Stand-in for the Paper server API (not the real Paper server): the one world, its entities and loaded chunks.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final File folder;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Chunk> chunks = new LinkedHashMap<>();

    public World(String name, File folder) {
        this.name = name;
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    public File getWorldFolder() {
        return folder;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    public Chunk[] getLoadedChunks() {
        return chunks.values().toArray(new Chunk[0]);
    }

    /** The 16x16 column holding the location, loaded on first use. */
    public Chunk getChunkAt(Location location) {
        return chunks.computeIfAbsent((location.getBlockX() >> 4) + "," + (location.getBlockZ() >> 4), k -> new Chunk());
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // Dropped at the exact location, whereas a server offsets the item by a small random
        // amount.
        return addEntity(new Item(location, item));
    }

    /** Puts an entity into the world; the server and console spawn players, items, frames, minecarts and villagers with it. */
    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    /** Takes an entity out of the world; false when it was not there. */
    public boolean removeEntity(Entity entity) {
        return entities.remove(entity);
    }
}
