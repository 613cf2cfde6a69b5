package ru.selnovex.customizablemace.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Цвета текста и готовые предметы для кнопок меню.
 */
public final class Text {

    private Text() {
    }

    /** Переводит коды цвета с '&' в коды с символом параграфа. */
    public static String color(String text) {
        // Only '&' followed by a valid colour or format code is converted; any other '&' stays as
        // typed.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /** Предмет с цветным названием и описанием; без строк описания лора нет. */
    public static ItemStack item(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // getItemMeta returns null for AIR, and the stack then comes back without a name.
        if (meta != null) {
            meta.setDisplayName(color(name));
            // With no lore lines, setLore is never called.
            if (lore.length > 0) {
                List<String> lines = new ArrayList<>();
                for (String line : lore) lines.add(color(line));
                meta.setLore(lines);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    /** Включает или выключает свечение зачарования на предмете. */
    public static void glow(ItemStack item, boolean on) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        // false forces no glint even on an enchanted item; it does not clear the override.
        meta.setEnchantmentGlintOverride(on);
        // getItemMeta hands out a copy, so the change only takes effect once it is written back.
        item.setItemMeta(meta);
    }
}
