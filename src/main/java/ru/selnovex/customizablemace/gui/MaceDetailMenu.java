/*
 * Four-row window for one recorded mace. build shows an icon with the mace's place, world and
 * block coordinates, plus teleport, delete and back buttons. Teleport and delete each open a
 * ConfirmMenu whose cancel callback reopens a fresh detail window for the same entry. Delete
 * removes the mace through MaceScanner by its number and then opens the mace list. Teleport is
 * offered only when the entry carries a location.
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

/**
 * Окно одной булавы. Телепортация к булаве и её удаление выполняются
 * после подтверждения; «Назад» возвращает в {@link MacesMenu}.
 */
public class MaceDetailMenu extends BaseMenu {

    /**
     * ICON and BACK sit on the top and bottom border rows and are set after the border, so they
     * replace the panes there. TELEPORT and DELETE are in the third row.
     */
    private static final int ICON = 4;
    private static final int TELEPORT = 20;
    private static final int DELETE = 22;
    private static final int BACK = 31;

    private final MaceEntry entry;

    public MaceDetailMenu(CustomizableMace plugin, Player player, MaceEntry entry) {
        super(plugin, player, "&6\u0411\u0443\u043B\u0430\u0432\u0430 #" + entry.number, 36);
        this.entry = entry;
    }

    @Override
    protected void build() {
        getInventory().clear();
        LangManager lang = plugin.getLang();

        // The border covers rows 0 and 3 and columns 0 and 8 of the 36 slots.
        for (int i = 0; i < 36; i++) {
            if (i < 9 || i >= 27 || i % 9 == 0 || i % 9 == 8) {
                set(i, Text.item(Material.ORANGE_STAINED_GLASS_PANE, "&r"));
            }
        }

        ItemStack icon = new ItemStack(Material.MACE);
        ItemMeta meta = icon.getItemMeta();
        // When getItemMeta gives null, the icon keeps a plain mace with no name or lore.
        if (meta != null) {
            meta.setDisplayName(Text.color("&6&l\u0411\u0443\u043B\u0430\u0432\u0430 &8#&e" + entry.number));
            List<String> lore = new ArrayList<>();
            lore.add(Text.color(lang.t("maces.location", "%where%", entry.where)));
            // The world line is added only when it is known. The coordinates line always appears,
            // showing whole block coordinates such as "12 64 -30" or the unknown text.
            if (entry.world != null) {
                lore.add(Text.color(lang.t("maces.world", "%world%", entry.world)));
            }
            if (entry.location != null) {
                lore.add(Text.color(lang.t("maces.coords", "%coords%",
                        entry.location.getBlockX() + " " + entry.location.getBlockY()
                                + " " + entry.location.getBlockZ())));
            } else {
                lore.add(Text.color(lang.t("maces.coords", "%coords%", lang.t("maces.unknown"))));
            }
            meta.setLore(lore);
            icon.setItemMeta(meta);
        }
        Text.glow(icon, true);
        set(ICON, icon);

        // Without a location, the button is a grey dye with no click hint, and onClick ignores it.
        if (entry.location != null) {
            set(TELEPORT, Text.item(Material.ENDER_PEARL,
                    lang.t("detail.teleport.name"),
                    lang.t("detail.teleport.lore"),
                    lang.t("btn.left.toggle")));
        } else {
            set(TELEPORT, Text.item(Material.GRAY_DYE, lang.t("detail.teleport.name"),
                    lang.t("detail.teleport.unavailable")));
        }
        set(DELETE, Text.item(Material.TNT,
                lang.t("detail.delete.name"),
                lang.t("detail.delete.lore"),
                lang.t("btn.left.toggle")));

        set(BACK, Text.item(Material.ARROW, lang.t("btn.back"),
                lang.t("btn.left.open")));
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        int slot = event.getSlot();
        switch (slot) {
            case TELEPORT -> {
                // No sound and no dialog when the entry has no location.
                if (entry.location == null) return;
                player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
                String[] phs = {"%number%", String.valueOf(entry.number)};
                Runnable cancel = () -> new MaceDetailMenu(plugin, player, entry).open();
                // Teleports to the location stored in the entry; it is not looked up again.
                Runnable action = () -> player.teleport(entry.location);
                new ConfirmMenu(plugin, player, "confirm.teleport", Material.ENDER_PEARL,
                        phs, cancel, action).open();
            }
            case DELETE -> {
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.7f);
                String[] phs = {"%number%", String.valueOf(entry.number)};
                // Cancelling from either dialog builds a new MaceDetailMenu for the same entry
                // rather than reopening this instance.
                Runnable cancel = () -> new MaceDetailMenu(plugin, player, entry).open();
                Runnable action = () -> {
                    int removed = new MaceScanner(plugin).deleteNumber(entry.number);
                    // The returned count picks the message: above zero reports the deletion, zero
                    // reports that the number was not found.
                    if (removed > 0) {
                        player.sendMessage(plugin.getLang()
                                .t("msg.mace-deleted", "%number%", String.valueOf(entry.number)));
                    } else {
                        player.sendMessage(plugin.getLang()
                                .t("msg.mace-not-found", "%number%", String.valueOf(entry.number)));
                    }
                    // The mace list opens after either outcome.
                    new MacesMenu(plugin, player).open();
                };
                new ConfirmMenu(plugin, player, "confirm.mace-delete", Material.TNT,
                        phs, cancel, action).open();
            }
            case BACK -> {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                new MacesMenu(plugin, player).open();
            }
            default -> {}
        }
    }
}
