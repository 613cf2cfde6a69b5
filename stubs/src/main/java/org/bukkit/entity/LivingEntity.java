// Stand-in for the Paper server API (not the real Paper server): a living entity with equipment.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public abstract class LivingEntity extends Entity {

    protected LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public abstract EntityEquipment getEquipment();
}
