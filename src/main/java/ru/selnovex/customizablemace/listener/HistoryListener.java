/*
 * Feeds item movement into the history file: a numbered mace dropped by a player, picked up by a
 * different player, or despawning as a ground item is logged through HistoryManager. Each handler
 * reads the number from the item's persistent data. It ignores items without a positive number or
 * without a history entry.
 */
package ru.selnovex.customizablemace.listener;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityRemoveEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.mace.HistoryManager;
import ru.selnovex.customizablemace.mace.LocateManager;

/**
 * Фоновый учёт движения булав: выброс на пол, подбор игроком, исчезновение
 * предмета (despawn).
 */
public class HistoryListener implements Listener {

    private final CustomizableMace plugin;

    public HistoryListener(CustomizableMace plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        // Cancelled drops are skipped here by hand, since the annotation doesn't set
        // ignoreCancelled.
        if (event.isCancelled()) return;
        Item item = event.getItemDrop();
        int number = LocateManager.getNumber(plugin, item.getItemStack());
        if (number <= 0) return;
        HistoryManager h = plugin.getHistoryManager();
        if (!h.has(number)) return;
        // The location is taken from the dropped item entity.
        h.recordDrop(number, event.getPlayer().getName(), worldLoc(item));
    }

    @EventHandler
    public void onPickup(EntityPickupItemEvent event) {
        if (event.isCancelled()) return;
        if (!(event.getEntity() instanceof Player player)) return;
        int number = LocateManager.getNumber(plugin, event.getItem().getItemStack());
        if (number <= 0) return;
        HistoryManager h = plugin.getHistoryManager();
        if (!h.has(number)) return;
        String who = h.getOwner(number);
        // Picking up one's own mace logs nothing; a pickup by another player makes that player the
        // new owner in history.
        if (!who.equals(player.getName())) {
            h.recordTransfer(number, who, player.getName());
        }
    }

    @EventHandler
    public void onRemove(EntityRemoveEvent event) {
        if (!(event.getEntity() instanceof Item item)) return;
        EntityRemoveEvent.Cause cause = event.getCause();
        if (cause != EntityRemoveEvent.Cause.DESPAWN) {
            // Учитываем только DESPAWN, остальные причины удаления игнорируем.
            return;
        }
        int number = LocateManager.getNumber(plugin, item.getItemStack());
        if (number <= 0) return;
        HistoryManager h = plugin.getHistoryManager();
        if (!h.has(number)) return;
        h.recordLost(number, worldLoc(item));
    }

    /**
     * Formats the position as "world, x y z" with block coordinates, the same shape LocateManager
     * uses.
     */
    private String worldLoc(Item item) {
        Location loc = item.getLocation();
        return item.getWorld().getName() + ", "
                + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();
    }
}
