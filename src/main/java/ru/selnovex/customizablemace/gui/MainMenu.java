/*
 * Builds the 54-slot main settings menu from ConfigManager, the crafted total in the data manager
 * and the mace count from MaceWiper, and turns clicks into config changes or navigation. Toggle
 * buttons flip a setting and call build again, so the icon, name and glow follow the new value.
 * Right-click on numbering and broadcast switches to chat input, and right-click on limit opens
 * LimitsMenu. Counter reset and mace wipe go through ConfirmMenu, whose callbacks reopen a fresh
 * MainMenu. Recipe, Maces and the language switch also open new menu objects instead of reusing
 * this one.
 */
package ru.selnovex.customizablemace.gui;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.config.ConfigManager;
import ru.selnovex.customizablemace.input.ChatInputManager;
import ru.selnovex.customizablemace.lang.LangManager;
import ru.selnovex.customizablemace.mace.MaceWiper;
import ru.selnovex.customizablemace.util.FoliaCompat;
import ru.selnovex.customizablemace.util.Text;

/** Main settings menu. */
public class MainMenu extends BaseMenu {

    private static final int BRAND = 4;
    private static final int INFO = 13;

    private static final int PLUGIN = 21;
    private static final int RECIPE = 22;
    private static final int LANG = 23;
    private static final int NUMBERING = 30;
    private static final int LIMIT = 31;
    private static final int BROADCAST = 32;
    private static final int UNBREAKABLE = 39;
    private static final int MACES = 41;
    private static final int RELOAD = 46;
    private static final int RESET = 48;
    private static final int WIPE = 50;
    private static final int CLOSE = 52;

    public MainMenu(CustomizableMace plugin, Player player) {
        super(plugin, player, plugin.getLang().raw("main.title"), 54);
    }

    @Override
    protected void build() {
        getInventory().clear();
        LangManager l = plugin.getLang();
        ConfigManager cfg = plugin.getConfigManager();
        // Counted once per build and shown twice, on the info book and on the limit button, so
        // both show the same number.
        int count = MaceWiper.count(plugin);

        for (int i = 0; i < 9; i++) {
            boolean center = i == BRAND;
            set(i, Text.item(center ? Material.BLACK_STAINED_GLASS_PANE : Material.ORANGE_STAINED_GLASS_PANE, "&r"));
        }
        for (int i = 45; i < 54; i++) {
            set(i, Text.item(Material.ORANGE_STAINED_GLASS_PANE, "&r"));
        }
        // Frames the side columns of rows 1 to 4: slots 9 and 17, 18 and 26, 27 and 35, 36 and 44.
        for (int row = 1; row <= 4; row++) {
            int rowStart = row * 9;
            set(rowStart, Text.item(Material.ORANGE_STAINED_GLASS_PANE, "&r"));
            set(rowStart + 8, Text.item(Material.ORANGE_STAINED_GLASS_PANE, "&r"));
        }

        ItemStack brand = Text.item(Material.MACE, "&6&lCustomizableMace", l.t("main.brand.lore"));
        Text.glow(brand, true);
        set(BRAND, brand);

        set(INFO, Text.item(Material.BOOK, l.t("main.info.name"),
                l.t("main.info.line1", "%crafted%", String.valueOf(plugin.getDataManager().getTotal())),
                l.t("main.info.line2", "%count%", String.valueOf(count))));

        // Enabled buttons get a colored material and glow, and disabled ones fall back to red or
        // gray dye; build works this out again after every toggle.
        ItemStack pluginBtn = Text.item(cfg.isEnabled() ? Material.LIME_DYE : Material.RED_DYE,
                l.t(cfg.isEnabled() ? "main.plugin.on" : "main.plugin.off"),
                l.t("main.plugin.lore"), l.t("btn.left.toggle"));
        if (cfg.isEnabled()) Text.glow(pluginBtn, true);
        set(PLUGIN, pluginBtn);

        set(RECIPE, Text.item(Material.CRAFTING_TABLE, l.t("main.recipe.name"),
                l.t(cfg.isRecipeEnabled() ? "status.on" : "status.off"), l.t("btn.left.open")));

        set(LANG, Text.item(Material.GLOBE_BANNER_PATTERN, l.t("main.lang.name"), l.t("main.lang.lore")));

        ItemStack numberingBtn = Text.item(cfg.isNumberingEnabled() ? Material.NAME_TAG : Material.GRAY_DYE,
                l.t(cfg.isNumberingEnabled() ? "main.numbering.on" : "main.numbering.off"),
                l.t("main.numbering.format", "%format%", cfg.getLoreFormat()),
                l.t("btn.left.toggle"), l.t("btn.right.edit"));
        if (cfg.isNumberingEnabled()) Text.glow(numberingBtn, true);
        set(NUMBERING, numberingBtn);

        String text = cfg.getBroadcastMessage();
        // The broadcast text is colored and then stripped, so the 34-character cap counts only
        // visible characters; a 50-character message shows its first 34 characters followed by two
        // dots.
        String plain = ChatColor.stripColor(Text.color(text));
        if (plain.length() > 34) plain = plain.substring(0, 34) + "..";
        ItemStack broadcastBtn = Text.item(cfg.isBroadcastEnabled() ? Material.BELL : Material.GRAY_DYE,
                l.t(cfg.isBroadcastEnabled() ? "main.broadcast.on" : "main.broadcast.off"),
                l.t("main.broadcast.text", "%text%", plain),
                l.t("btn.left.toggle"), l.t("btn.right.edit"));
        if (cfg.isBroadcastEnabled()) Text.glow(broadcastBtn, true);
        set(BROADCAST, broadcastBtn);

        ItemStack limitBtn = Text.item(cfg.isLimitEnabled() ? Material.CLOCK : Material.GRAY_DYE,
                l.t(cfg.isLimitEnabled() ? "main.limit.on" : "main.limit.off"),
                l.t("main.limit.max", "%max%", String.valueOf(cfg.getLimitMax())),
                l.t("main.limit.count", "%count%", String.valueOf(count)),
                l.t("btn.left.toggle"), l.t("btn.right.menu"));
        if (cfg.isLimitEnabled()) Text.glow(limitBtn, true);
        set(LIMIT, limitBtn);

        ItemStack unbreakableBtn = Text.item(cfg.isUnbreakableEnabled() ? Material.NETHERITE_PICKAXE : Material.GRAY_DYE,
                l.t(cfg.isUnbreakableEnabled() ? "main.unbreakable.on" : "main.unbreakable.off"),
                l.t("main.unbreakable.lore"), l.t("btn.left.toggle"));
        if (cfg.isUnbreakableEnabled()) Text.glow(unbreakableBtn, true);
        set(UNBREAKABLE, unbreakableBtn);

        set(MACES, Text.item(Material.ENDER_CHEST, l.t("main.maces.name"),
                l.t("main.maces.lore1"), l.t("main.maces.lore2"), l.t("btn.left.open")));

        set(RELOAD, Text.item(Material.SUNFLOWER, l.t("main.reload.name"), l.t("main.reload.lore")));
        set(RESET, Text.item(Material.ANVIL, l.t("main.reset.name"), l.t("main.reset.lore")));
        set(WIPE, Text.item(Material.TNT, l.t("main.wipe.name"),
                l.t("main.wipe.lore1"), l.t("main.wipe.lore2")));
        set(CLOSE, Text.item(Material.BARRIER, l.t("btn.close")));

        fillEmpty();
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        ConfigManager cfg = plugin.getConfigManager();
        LangManager l = plugin.getLang();
        int slot = event.getSlot();

        switch (slot) {
            case PLUGIN -> {
                // refresh runs after the config change so it sees the new value; the click pitch
                // is higher when turning on (1.6) than when turning off (0.8).
                cfg.setEnabled(!cfg.isEnabled());
                plugin.getRecipeManager().refresh();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, cfg.isEnabled() ? 1.6f : 0.8f);
                build();
            }
            case RECIPE -> new RecipeMenu(plugin, player).open();
            case LANG -> {
                // Only two languages are cycled: "ru" becomes "en", and any other value, including
                // "en", becomes "ru".
                cfg.setLanguage("ru".equals(cfg.getLanguage()) ? "en" : "ru");
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.8f);
                // The title is fixed when the constructor creates the inventory, so this menu is
                // closed and a new MainMenu is opened on a task scheduled through FoliaCompat,
                // which shows the title and texts in the new language.
                player.closeInventory();
                FoliaCompat.runTask(plugin, player, () -> new MainMenu(plugin, player).open());
            }
            case NUMBERING -> {
                // Left click toggles numbering; right click closes the menu and waits for the new
                // lore format in chat. The broadcast button below follows the same pattern.
                if (event.getClick().isRightClick()) {
                    requestInput(ChatInputManager.Type.NUMBERING_LORE, l.t("msg.input.lore"));
                } else {
                    cfg.setNumberingEnabled(!cfg.isNumberingEnabled());
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.5f);
                    build();
                }
            }
            case LIMIT -> {
                // Right click opens LimitsMenu for the limit settings instead of toggling.
                if (event.getClick().isRightClick()) {
                    new LimitsMenu(plugin, player).open();
                } else {
                    cfg.setLimitEnabled(!cfg.isLimitEnabled());
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.5f);
                    build();
                }
            }
            case BROADCAST -> {
                if (event.getClick().isRightClick()) {
                    requestInput(ChatInputManager.Type.BROADCAST_MESSAGE, l.t("msg.input.broadcast"));
                } else {
                    cfg.setBroadcastEnabled(!cfg.isBroadcastEnabled());
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.5f);
                    build();
                }
            }
            case UNBREAKABLE -> {
                cfg.setUnbreakableEnabled(!cfg.isUnbreakableEnabled());
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.5f);
                build();
            }
            case MACES -> {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.4f);
                new MacesMenu(plugin, player).open();
            }
            case RELOAD -> {
                // After the reload, build runs on this same menu object and reads the config,
                // texts and counts again; the title stays as it was created.
                plugin.reloadEverything();
                player.sendMessage(l.t("msg.reloaded"));
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.2f);
                build();
            }
            case RESET -> {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.2f);
                // The counter is reset only inside the ConfirmMenu callback, which sets the
                // crafted total to 0 and opens a new MainMenu so the info book shows the zero.
                new ConfirmMenu(plugin, player, "confirm.reset", Material.ANVIL, () -> {
                    plugin.getDataManager().setTotal(0);
                    player.sendMessage(l.t("msg.counter-reset"));
                    new MainMenu(plugin, player).open();
                }).open();
            }
            case WIPE -> {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 0.7f);
                new ConfirmMenu(plugin, player, "confirm.wipe", Material.TNT, () -> {
                    // The wipe also waits for confirmation; the number of removed maces returned
                    // by MaceWiper.wipe is reported, and the new MainMenu counts the maces again.
                    int removed = MaceWiper.wipe(plugin);
                    player.sendMessage(l.t("msg.wipe-done", "%count%", String.valueOf(removed)));
                    new MainMenu(plugin, player).open();
                }).open();
            }
            case CLOSE -> player.closeInventory();
            default -> {
            }
        }
    }

    @Override
    public boolean onBottomClick(InventoryClickEvent event) {
        // Returns true for every click in the player's own inventory; the value is handed back to
        // BaseMenu.
        return true;
    }

    /**
     * Closes the menu first, registers a pending chat input of the given type under the player's
     * UUID, and only then sends the prompt, so the request is in place before the player can
     * reply.
     */
    private void requestInput(ChatInputManager.Type type, String prompt) {
        player.closeInventory();
        plugin.getChatInputManager().request(player.getUniqueId(), type);
        player.sendMessage(prompt);
    }
}
