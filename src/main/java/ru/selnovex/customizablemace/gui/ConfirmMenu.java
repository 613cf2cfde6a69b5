/*
 * Three-row yes/no dialog. build frames the window, shows the question in the centre and a button
 * on each side, and onClick closes the window before running the chosen callback. The question
 * text is looked up by key and filled from the placeholder pairs when they are given. Cancelling
 * without a cancel callback falls back to the main menu.
 */
package ru.selnovex.customizablemace.gui;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.util.FoliaCompat;
import ru.selnovex.customizablemace.util.Text;

/**
 * Окно подтверждения действия. Вызывающая сторона передаёт:
 * <ul>
 *   <li>{@code questionKey} — ключ текста вопроса;</li>
 *   <li>{@code placeholders} — пары ключ-значение для подстановки в вопрос;</li>
 *   <li>{@code displayIcon} — предмет в центре окна, отображающий вопрос;</li>
 *   <li>{@code cancelAction} — что делать при нажатии «Отмена» (при null
 *       открывается {@link MainMenu});</li>
 *   <li>{@code action} — действие при подтверждении.</li>
 * </ul>
 */
public class ConfirmMenu extends BaseMenu {

    /**
     * Slots 11, 13 and 15 lie in the middle row of the 27-slot window, inside the border drawn by
     * build.
     */
    private static final int CONFIRM = 11;
    private static final int DISPLAY = 13;
    private static final int CANCEL = 15;

    private final String questionKey;
    private final Material displayIcon;
    private final String[] placeholders;
    private final Runnable action;
    private final Runnable cancelAction;

    public ConfirmMenu(CustomizableMace plugin, Player player,
                       String questionKey, Material displayIcon,
                       Runnable action) {
        // With null placeholders and a null cancel action, the question is used without
        // substitution and Cancel returns to MainMenu.
        this(plugin, player, questionKey, displayIcon, null, null, action);
    }

    public ConfirmMenu(CustomizableMace plugin, Player player,
                       String questionKey, Material displayIcon,
                       String[] placeholders, Runnable cancelAction,
                       Runnable action) {
        super(plugin, player, "&6CustomizableMace", 27);
        this.questionKey = questionKey;
        this.displayIcon = displayIcon;
        this.placeholders = placeholders;
        this.cancelAction = cancelAction;
        this.action = action;
    }

    @Override
    protected void build() {
        getInventory().clear();
        ItemStack border = Text.item(Material.RED_STAINED_GLASS_PANE, "&r");
        for (int i = 0; i < 27; i++) {
            // Covers the top row (0 to 8), the bottom row (18 to 26) and the first and last
            // column, leaving only slots 10 to 16 free.
            if (i < 9 || i >= 18 || i % 9 == 0 || i % 9 == 8) set(i, border);
        }

        // Placeholders come in pairs: {"%number%", "7"} puts 7 where %number% appears in the
        // question.
        String question = placeholders == null
                ? plugin.getLang().t(questionKey)
                : plugin.getLang().t(questionKey, placeholders);
        set(DISPLAY, Text.item(displayIcon,
                question,
                plugin.getLang().t("confirm.hint")));

        set(CONFIRM, Text.item(Material.RED_WOOL,
                plugin.getLang().t("btn.confirm")));
        set(CANCEL, Text.item(Material.LIME_WOOL,
                plugin.getLang().t("btn.cancel")));
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Clicks on any other slot, including the border and the question icon, do nothing here.
        int slot = event.getSlot();
        if (slot == CONFIRM) {
            // The window is closed before the action is handed to FoliaCompat.runTask together
            // with the player.
            player.closeInventory();
            player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, 0.7f, 1.5f);
            FoliaCompat.runTask(plugin, player, action);
        } else if (slot == CANCEL) {
            player.closeInventory();
            if (cancelAction != null) {
                FoliaCompat.runTask(plugin, player, cancelAction);
            } else {
                // Without a cancel callback, the main menu opens directly rather than through
                // FoliaCompat.runTask.
                new MainMenu(plugin, player).open();
            }
        }
    }
}
