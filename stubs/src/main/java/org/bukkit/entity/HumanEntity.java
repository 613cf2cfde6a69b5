// Stand-in for the Paper server API (not the real Paper server): a human entity, the kind that clicks in windows.
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class HumanEntity extends LivingEntity {

    protected HumanEntity(EntityType type, Location location) {
        super(type, location);
    }
}
