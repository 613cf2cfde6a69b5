package ru.selnovex.customizablemace.gui;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Передаёт клики и закрытие окон плагина их меню ({@link BaseMenu}).
 */
public class MenuListener implements Listener {

    /** Клик вверху окна отменяется и идёт в меню; внизу — отменяется, если меню так решило. */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Only windows whose holder is a BaseMenu are touched; every other inventory passes
        // through unchanged.
        if (!(event.getInventory().getHolder() instanceof BaseMenu menu)) return;
        // getClickedInventory is null for a click outside the window, so such clicks take the
        // bottom branch.
        if (event.getClickedInventory() == event.getInventory()) {
            // Cancelled before the menu runs, so the clicked button never leaves its slot.
            event.setCancelled(true);
            menu.onClick(event);
        } else if (menu.onBottomClick(event)) {
            event.setCancelled(true);
        }
    }

    /** Закрытие окна плагина. */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (event.getInventory().getHolder() instanceof BaseMenu menu) {
            menu.onClose();
        }
    }
}
