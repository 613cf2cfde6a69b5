/*
 * Five-row window for the mace limit. build reads the on/off setting, the maximum and a fresh
 * count from MaceWiper. onClick changes the setting through ConfigManager, which saves it at once,
 * and then rebuilds the same inventory so the numbers update without reopening. Back returns to
 * the main menu.
 */
package ru.selnovex.customizablemace.gui;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.config.ConfigManager;
import ru.selnovex.customizablemace.mace.MaceWiper;
import ru.selnovex.customizablemace.util.Text;

/**
 * Окно настройки ограничения на количество булав: переключатель
 * ограничения, наибольшее значение и кнопки изменения на ±1 и ±10.
 */
public class LimitsMenu extends BaseMenu {

    /**
     * INFO sits in the second row, the step buttons and toggle share the fourth row, and BACK is
     * in the bottom row, where it replaces a border pane.
     */
    private static final int INFO = 13;
    private static final int MINUS10 = 28;
    private static final int MINUS1 = 29;
    private static final int TOGGLE = 31;
    private static final int PLUS1 = 33;
    private static final int PLUS10 = 34;
    private static final int BACK = 40;

    public LimitsMenu(CustomizableMace plugin, Player player) {
        super(plugin, player, plugin.getLang().raw("limits.title"), 45);
    }

    @Override
    protected void build() {
        getInventory().clear();
        ConfigManager cfg = plugin.getConfigManager();
        // Counted on every build, so each click also refreshes the number shown.
        int count = MaceWiper.count(plugin);

        ItemStack border = Text.item(Material.ORANGE_STAINED_GLASS_PANE, "&r");
        for (int i = 0; i < 45; i++) {
            // The border covers rows 0 and 4 and columns 0 and 8.
            if (i < 9 || i >= 36 || i % 9 == 0 || i % 9 == 8) set(i, border);
        }

        set(INFO, Text.item(Material.CLOCK,
                plugin.getLang().t("limits.info.name"),
                plugin.getLang().t(cfg.isLimitEnabled() ? "status.on" : "status.off"),
                plugin.getLang().t("main.limit.max", "%max%", String.valueOf(cfg.getLimitMax())),
                plugin.getLang().t("main.limit.count", "%count%", String.valueOf(count)),
                plugin.getLang().t("limits.note")));

        set(MINUS10, Text.item(Material.RED_DYE, plugin.getLang().t("limits.minus10")));
        set(MINUS1, Text.item(Material.RED_DYE, plugin.getLang().t("limits.minus1")));
        set(PLUS1, Text.item(Material.LIME_DYE, plugin.getLang().t("limits.plus1")));
        set(PLUS10, Text.item(Material.LIME_DYE, plugin.getLang().t("limits.plus10")));

        ItemStack toggle = Text.item(
                cfg.isLimitEnabled() ? Material.LIME_DYE : Material.GRAY_DYE,
                plugin.getLang().t(cfg.isLimitEnabled() ? "limits.toggle.on" : "limits.toggle.off"),
                plugin.getLang().t("btn.left.toggle"));
        // The toggle glows only while the limit is on.
        if (cfg.isLimitEnabled()) Text.glow(toggle, true);
        set(TOGGLE, toggle);

        set(BACK, Text.item(Material.SPECTRAL_ARROW, plugin.getLang().t("btn.back")));
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        ConfigManager cfg = plugin.getConfigManager();
        switch (event.getSlot()) {
            // setLimitMax clamps at zero: with a maximum of 3, minus 10 gives -7 and 0 is stored.
            case MINUS1 -> cfg.setLimitMax(cfg.getLimitMax() - 1);
            case MINUS10 -> cfg.setLimitMax(cfg.getLimitMax() - 10);
            case PLUS1 -> cfg.setLimitMax(cfg.getLimitMax() + 1);
            case PLUS10 -> cfg.setLimitMax(cfg.getLimitMax() + 10);
            case TOGGLE -> cfg.setLimitEnabled(!cfg.isLimitEnabled());
            // Back and unhandled slots return early, so they neither play the click sound nor
            // rebuild this window.
            case BACK -> {
                new MainMenu(plugin, player).open();
                return;
            }
            default -> {
                return;
            }
        }
        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.6f);
        build();
    }
}
