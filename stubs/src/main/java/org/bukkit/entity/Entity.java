// Stand-in for the Paper server API (not the real Paper server): an entity in the world.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityRemoveEvent;

public abstract class Entity {

    private final EntityType type;
    protected Location location;

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Removed by a plug-in. */
    public void remove() {
        remove(EntityRemoveEvent.Cause.PLUGIN);
    }

    /** Takes the entity out of its world and fires EntityRemoveEvent with the cause. */
    public void remove(EntityRemoveEvent.Cause cause) {
        if (getWorld().removeEntity(this)) Bukkit.getPluginManager().callEvent(new EntityRemoveEvent(this, cause));
    }
}
