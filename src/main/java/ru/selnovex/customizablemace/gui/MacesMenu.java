/*
 * Shows the maces returned by a single MaceScanner scan as a 54-slot paged chest, 36 per page in
 * slots 9 to 44, between an orange glass header and footer. The list is captured once in the
 * constructor, so it does not change while the menu stays open; paging only moves the page index
 * and calls build again. Clicking a listed mace opens MaceDetailMenu for that entry, and the
 * footer buttons return to MainMenu, step between pages or close the inventory.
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
import ru.selnovex.customizablemace.lang.LangManager;
import ru.selnovex.customizablemace.mace.MaceEntry;
import ru.selnovex.customizablemace.mace.MaceScanner;
import ru.selnovex.customizablemace.util.Text;

/** Paginated list of the maces found by {@link MaceScanner}. */
public class MacesMenu extends BaseMenu {

    /**
     * Slot of the first list entry; slots 0 to 8 are the header row, so entries fill rows 1 to 4.
     */
    private static final int CONTENT_START = 9;
    private static final int PAGE_SIZE = 36;

    private static final int INFO = 4;
    private static final int BACK = 45;
    private static final int PREV = 47;
    private static final int PAGE = 49;
    private static final int NEXT = 51;
    private static final int CLOSE = 53;

    private final List<MaceEntry> maces;
    /**
     * Zero-based page index; build pulls it back to the last page when the list is shorter than
     * the index implies.
     */
    private int page;

    public MacesMenu(CustomizableMace plugin, Player player) {
        super(plugin, player, plugin.getLang().raw("maces.title"), 54);
        this.maces = new MaceScanner(plugin).scan();
    }

    @Override
    protected void build() {
        getInventory().clear();
        LangManager l = plugin.getLang();

        for (int i = 0; i < 9; i++) {
            boolean center = i == INFO;
            set(i, Text.item(center ? Material.BLACK_STAINED_GLASS_PANE : Material.ORANGE_STAINED_GLASS_PANE, "&r"));
        }
        for (int i = 45; i < 54; i++) {
            boolean center = i == PAGE;
            set(i, Text.item(center ? Material.BLACK_STAINED_GLASS_PANE : Material.ORANGE_STAINED_GLASS_PANE, "&r"));
        }

        set(INFO, Text.item(Material.BOOK, l.t("maces.title"), l.t("maces.count", "%count%", String.valueOf(maces.size()))));

        // Integer division gives the last page index: 36 maces give 35/36 = 0, 40 maces give 39/36
        // = 1, and an empty list also ends at 0, so there is always one page.
        int maxPage = Math.max(0, (maces.size() - 1) / PAGE_SIZE);
        if (page > maxPage) page = maxPage;

        int from = page * PAGE_SIZE;
        int to = Math.min(from + PAGE_SIZE, maces.size());

        for (int i = from; i < to; i++) {
            MaceEntry m = maces.get(i);
            // Entries map to slots by their offset within the page: on page 1 with 40 maces,
            // indices 36 to 39 land in slots 9 to 12.
            int slot = CONTENT_START + (i - from);
            set(slot, maceItem(m));
        }

        set(BACK, Text.item(Material.ARROW, l.t("btn.back"), l.t("btn.left.open")));
        set(CLOSE, Text.item(Material.BARRIER, l.t("btn.close")));
        set(PREV, Text.item(Material.STONE_BUTTON, l.t("maces.prev"), l.t("btn.left.toggle")));
        set(PAGE, Text.item(Material.PAPER, l.t("maces.page", "%page%", String.valueOf(page + 1), "%max%", String.valueOf(maxPage + 1))));
        set(NEXT, Text.item(Material.STONE_BUTTON, l.t("maces.next"), l.t("btn.left.toggle")));

        // At either end the button placed just above is replaced with gray dye to show that
        // direction is unavailable; onClick still checks the bounds itself.
        if (page <= 0) {
            set(PREV, Text.item(Material.GRAY_DYE, l.t("maces.prev")));
        }
        if (page >= maxPage) {
            set(NEXT, Text.item(Material.GRAY_DYE, l.t("maces.next")));
        }
    }

    private ItemStack maceItem(MaceEntry entry) {
        LangManager l = plugin.getLang();
        ItemStack item = new ItemStack(Material.MACE);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(Text.color("&6&lБулава &8#&e" + entry.number));

            List<String> lore = new ArrayList<>();
            // World and location are optional on an entry; a null location still adds a
            // coordinates line, filled with the unknown text.
            lore.add(Text.color(l.t("maces.location", "%where%", entry.where)));
            if (entry.world != null) {
                lore.add(Text.color(l.t("maces.world", "%world%", entry.world)));
            }
            if (entry.location != null) {
                lore.add(Text.color(l.t("maces.coords",
                        "%coords%", entry.location.getBlockX() + " " + entry.location.getBlockY() + " " + entry.location.getBlockZ())));
            } else {
                lore.add(Text.color(l.t("maces.coords", "%coords%", l.t("maces.unknown"))));
            }
            lore.add("");
            lore.add(Text.color(l.t("maces.hint")));
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        Text.glow(item, true);
        return item;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        int slot = event.getSlot();

        // Every click in the content area returns here, even on an empty slot past the last entry,
        // so it never falls through to the footer switch.
        if (slot >= CONTENT_START && slot < CONTENT_START + PAGE_SIZE) {
            // This reverses the mapping in build: slot 20 on page 1 gives 36 + 11 = 47, which is
            // ignored unless at least 48 maces are listed.
            int maceIndex = page * PAGE_SIZE + (slot - CONTENT_START);
            if (maceIndex >= 0 && maceIndex < maces.size()) {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.4f);
                new MaceDetailMenu(plugin, player, maces.get(maceIndex)).open();
            }
            return;
        }

        switch (slot) {
            case BACK -> {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                new MainMenu(plugin, player).open();
            }
            case PREV -> {
                if (page > 0) {
                    page--;
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.2f);
                    build();
                }
            }
            case NEXT -> {
                // Uses the same formula as build on the same fixed list, so Next stops on the page
                // that build treats as last.
                int maxPage = Math.max(0, (maces.size() - 1) / PAGE_SIZE);
                if (page < maxPage) {
                    page++;
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.2f);
                    build();
                }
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
}
