/*
 * Lets a player lay out the custom mace recipe in a 3x3 grid inside a 54-slot chest, with a
 * preview mace to the right of an arrow. The grid contents are kept by the recipe manager as a
 * per-player draft. build copies the draft into the grid, and every grid edit, clear and close
 * writes the grid back through syncDraft, so the layout survives reopening. Save passes a copy of
 * the grid to saveFromGrid, and the toggle button flips the recipe setting and refreshes the
 * recipe manager.
 */
package ru.selnovex.customizablemace.gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.config.ConfigManager;
import ru.selnovex.customizablemace.util.Text;

/** 3x3 editor for the custom mace recipe with an arrow -> mace preview. */
public class RecipeMenu extends BaseMenu {

    /**
     * Grid slots in row-major order, columns 1 to 3 of rows 1 to 3. Index i here matches index i
     * in the draft and saved arrays, so index 0 is the top-left cell.
     */
    private static final int[] GRID = {10, 11, 12, 19, 20, 21, 28, 29, 30};

    /**
     * Light gray frame slots. build checks them before the interior and border rules, so 9, 18 and
     * 27 in the left border column turn light gray, not orange.
     */
    private static final int[] FRAME_LIGHT = {1, 2, 3, 37, 38, 39, 9, 18, 27, 13, 22, 31};
    private static final int[] FRAME_YELLOW = {16, 24, 34};
    private static final int ARROW_SLOT = 23;
    private static final int RESULT = 25;

    private static final int BACK = 45;
    private static final int CLEAR = 47;
    private static final int SAVE = 49;
    private static final int TOGGLE = 51;

    public RecipeMenu(CustomizableMace plugin, Player player) {
        super(plugin, player, plugin.getLang().raw("recipe.title"), 54);
    }

    private boolean isGridSlot(int slot) {
        for (int g : GRID) {
            if (g == slot) return true;
        }
        return false;
    }

    private boolean inArray(int[] arr, int v) {
        for (int x : arr) {
            if (x == v) return true;
        }
        return false;
    }

    @Override
    protected void build() {
        getInventory().clear();
        ConfigManager cfg = plugin.getConfigManager();

        // Draft items are placed as clones, never as the draft's own ItemStack objects.
        ItemStack[] draft = plugin.getRecipeManager().getDraft(player.getUniqueId());
        for (int i = 0; i < 9; i++) {
            set(GRID[i], draft[i] == null ? null : draft[i].clone());
        }

        set(ARROW_SLOT, Text.item(Material.ARROW, "&r"));
        set(RESULT, preview());

        set(BACK, Text.item(Material.SPECTRAL_ARROW, plugin.getLang().t("btn.back")));
        set(CLEAR, Text.item(Material.RED_WOOL, plugin.getLang().t("recipe.clear.name")));
        set(SAVE, Text.item(Material.LIME_WOOL, plugin.getLang().t("recipe.save.name"),
                plugin.getLang().t("recipe.save.lore1"), plugin.getLang().t("recipe.save.lore2")));
        ItemStack toggleBtn = Text.item(cfg.isRecipeEnabled() ? Material.CRAFTING_TABLE : Material.BARRIER,
                plugin.getLang().t(cfg.isRecipeEnabled() ? "recipe.toggle.on" : "recipe.toggle.off"),
                plugin.getLang().t("recipe.toggle.lore1"), plugin.getLang().t("recipe.toggle.lore2"),
                plugin.getLang().t("btn.left.toggle"));
        if (cfg.isRecipeEnabled()) Text.glow(toggleBtn, true);
        set(TOGGLE, toggleBtn);

        ItemStack orange = Text.item(Material.ORANGE_STAINED_GLASS_PANE, "&r");
        ItemStack light = Text.item(Material.LIGHT_GRAY_STAINED_GLASS_PANE, "&r");
        ItemStack yellow = Text.item(Material.YELLOW_STAINED_GLASS_PANE, "&r");
        ItemStack black = Text.item(Material.BLACK_STAINED_GLASS_PANE, "&r");
        // Fills every slot that is not a grid cell, the arrow, the preview or a footer button.
        // Listed frame slots come first, then columns 1 to 7 of rows 1 to 4 turn black and the
        // rest orange; for example slot 14 (row 1, column 5) turns black and slot 0 orange.
        for (int i = 0; i < 54; i++) {
            if (isGridSlot(i) || i == ARROW_SLOT || i == RESULT || i == BACK || i == CLEAR
                    || i == SAVE || i == TOGGLE) continue;
            if (inArray(FRAME_LIGHT, i)) {
                set(i, light);
            } else if (inArray(FRAME_YELLOW, i)) {
                set(i, yellow);
            } else if (i >= 9 && i < 45 && i % 9 != 0 && i % 9 != 8) {
                set(i, black);
            } else {
                set(i, orange);
            }
        }
    }

    private ItemStack preview() {
        ItemStack mace = new ItemStack(Material.MACE);
        ItemMeta meta = mace.getItemMeta();
        if (meta != null) {
            ConfigManager cfg = plugin.getConfigManager();
            List<String> lore = new ArrayList<>();
            if (cfg.isNumberingEnabled()) {
                // The preview shows the number the next mace would get: with a crafted total of
                // 12, %number% in the lore format becomes 13. Without numbering only the preview
                // line is added.
                int next = plugin.getDataManager().getTotal() + 1;
                lore.add(Text.color(cfg.getLoreFormat().replace("%number%", String.valueOf(next))));
            }
            lore.add(Text.color(plugin.getLang().t("recipe.preview")));
            meta.setLore(lore);
            mace.setItemMeta(meta);
        }
        return mace;
    }

    /**
     * Reads the nine grid slots in GRID order, clones them and stores them as this player's draft;
     * empty cells stay null.
     */
    private void syncDraft() {
        ItemStack[] draft = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            ItemStack item = getInventory().getItem(GRID[i]);
            draft[i] = item == null ? null : item.clone();
        }
        plugin.getRecipeManager().storeDraft(player.getUniqueId(), draft);
    }

    private void updateResult() {
        set(RESULT, preview());
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        int slot = event.getSlot();

        // Grid clicks are swapped by hand, whatever mouse button was used: the whole cursor stack
        // goes into the cell, with air or null emptying it, and the cell's old item goes to the
        // cursor.
        if (isGridSlot(slot)) {
            ItemStack cursor = event.getCursor();
            ItemStack current = getInventory().getItem(slot);
            getInventory().setItem(slot, cursor == null || cursor.getType().isAir() ? null : cursor.clone());
            event.setCursor(current == null ? null : current.clone());
            // The draft is synced right after the swap, so it already matches the grid if the menu
            // closes next.
            syncDraft();
            updateResult();
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.5f);
            return;
        }

        switch (slot) {
            case BACK -> new MainMenu(plugin, player).open();
            case CLEAR -> {
                for (int g : GRID) getInventory().setItem(g, null);
                syncDraft();
                updateResult();
                player.sendMessage(plugin.getLang().t("msg.grid-cleared"));
            }
            case SAVE -> {
                // Save works on clones of the grid. When saveFromGrid returns false the too-many
                // message is shown instead, and build then redraws from the stored draft either
                // way.
                ItemStack[] grid = new ItemStack[9];
                for (int i = 0; i < 9; i++) {
                    ItemStack item = getInventory().getItem(GRID[i]);
                    grid[i] = item == null ? null : item.clone();
                }
                if (plugin.getRecipeManager().saveFromGrid(player.getUniqueId(), grid)) {
                    player.sendMessage(plugin.getLang().t("msg.recipe-saved"));
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.5f);
                } else {
                    player.sendMessage(plugin.getLang().t("msg.too-many"));
                }
                build();
            }
            case TOGGLE -> {
                ConfigManager cfg = plugin.getConfigManager();
                cfg.setRecipeEnabled(!cfg.isRecipeEnabled());
                // refresh runs after the setting changes so it sees the new value; build then
                // updates the toggle's material, name and glow.
                plugin.getRecipeManager().refresh();
                build();
            }
            default -> {
            }
        }
    }

    @Override
    public boolean onBottomClick(InventoryClickEvent event) {
        // Only shift-clicks on a non-empty item in the player's inventory are taken; every other
        // bottom click returns false.
        if (!event.getClick().isShiftClick()) {
            return false;
        }
        ItemStack current = event.getCurrentItem();
        if (current == null || current.getType().isAir()) {
            return false;
        }
        // The whole stack moves into the first empty cell in GRID order and its source slot is
        // cleared. When all nine cells are taken nothing moves and the grid-full message is sent;
        // both cases return true.
        for (int g : GRID) {
            if (getInventory().getItem(g) == null) {
                getInventory().setItem(g, current.clone());
                event.getClickedInventory().setItem(event.getSlot(), null);
                syncDraft();
                updateResult();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.5f);
                return true;
            }
        }
        player.sendMessage(plugin.getLang().t("msg.grid-full"));
        return true;
    }

    @Override
    public void onClose() {
        // Build reads this draft back, so items left in the grid are still there the next time the
        // menu opens.
        syncDraft();
    }
}
