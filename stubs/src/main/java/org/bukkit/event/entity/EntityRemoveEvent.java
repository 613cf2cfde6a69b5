// Stand-in for the Paper server API (not the real Paper server): an entity left the world, and why.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityRemoveEvent extends Event {

    public enum Cause {
        DESPAWN, PICKUP, PLUGIN
    }

    private final Entity entity;
    private final Cause cause;

    public EntityRemoveEvent(Entity entity, Cause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() {
        return entity;
    }

    public Cause getCause() {
        return cause;
    }
}
