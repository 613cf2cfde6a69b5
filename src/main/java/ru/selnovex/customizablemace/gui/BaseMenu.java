package ru.selnovex.customizablemace.gui;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.util.Text;

/**
 * Базовое окно GUI плагина. Хранит ссылку на игрока и является
 * держателем своего инвентаря.
 */
public abstract class BaseMenu implements InventoryHolder {

    protected final CustomizableMace plugin;
    protected final Player player;
    /**
     * The menu itself is the holder of its inventory, which lets listeners find the menu from an
     * open inventory.
     */
    private final Inventory inventory;

    protected BaseMenu(CustomizableMace plugin, Player player, String title, int size) {
        this.plugin = plugin;
        this.player = player;
        this.inventory = Bukkit.createInventory(this, size, Text.color(title));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /** Заполняет окно предметами и открывает его игроку. */
    public void open() {
        // build runs before the window opens, and it runs again on each open, so the window always
        // shows the current state.
        build();
        player.openInventory(inventory);
    }

    /** Заполняет инвентарь. */
    protected abstract void build();

    /** Обработка клика по верхней части (меню) окна. */
    public abstract void onClick(InventoryClickEvent event);

    /**
     * Обработка клика по нижней части окна (инвентарь игрока).
     * По умолчанию возвращает false.
     */
    public boolean onBottomClick(InventoryClickEvent event) {
        // Returning false means this menu does not handle clicks in the player's own inventory.
        return false;
    }

    /** Вызывается при закрытии окна. */
    public void onClose() {
    }

    // ---------------- вспомогательные методы ----------------

    protected void set(int slot, ItemStack item) {
        inventory.setItem(slot, item);
    }

    /** Заполняет все свободные слоты чёрными стёклами. */
    protected void fillEmpty() {
        ItemStack filler = Text.item(Material.BLACK_STAINED_GLASS_PANE, "&r");
        // Only slots that are still empty are filled, so this must be called after all buttons
        // have been placed.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) inventory.setItem(i, filler);
        }
    }
}
