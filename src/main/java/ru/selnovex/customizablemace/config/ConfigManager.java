/*
 * Keeps config.yml values in fields. load reads every setting with fallbacks, normalises the
 * recipe grid and saves the file, while each setter updates its field and saves the file at once
 * through set. The language picks which sub-key the lore format and broadcast message are read
 * from and written to, so switching language switches both texts. The recipe grid is kept as three
 * rows of three characters, and a character with no matching ingredient becomes a space.
 */
package ru.selnovex.customizablemace.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

import ru.selnovex.customizablemace.CustomizableMace;

/**
 * Настройки плагина (config.yml). Хранит значения в полях и сразу
 * записывает изменения в файл.
 */
public class ConfigManager {

    private final CustomizableMace plugin;

    private boolean enabled;
    /**
     * Only "en" or "ru" is ever stored here. The field starts as "en", but load falls back to "ru"
     * when the file has no language key.
     */
    private String language = "en";
    private boolean recipeEnabled;
    private final String[] recipeRows = {"   ", "   ", "   "};
    /**
     * Maps one grid character to a material. LinkedHashMap keeps insertion order when the section
     * is written back.
     */
    private final Map<Character, Material> recipeIngredients = new LinkedHashMap<>();
    private boolean numberingEnabled;
    private boolean limitEnabled;
    private int limitMax;
    private boolean broadcastEnabled;
    private boolean unbreakableEnabled;

    public ConfigManager(CustomizableMace plugin) {
        this.plugin = plugin;
    }

    /** Полная (пере)загрузка значений из файла с дефолтами. */
    public void load() {
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();
        // With copyDefaults on, values that are in the plugin's bundled defaults but absent from
        // the file are written out by saveConfig at the end of load.
        config.options().copyDefaults(true);

        String lang = config.getString("language", "ru");
        // This comparison ignores case, so "EN" selects English, and any other value, including a
        // typo, selects "ru".
        language = "en".equalsIgnoreCase(lang) ? "en" : "ru";

        enabled = config.getBoolean("enabled", true);

        recipeEnabled = config.getBoolean("recipe.enabled", true);
        List<String> rows = config.getStringList("recipe.rows");
        for (int i = 0; i < 3; i++) {
            // Rows are padded with spaces or cut to three characters: "AB" becomes "AB " and
            // "ABCD" becomes "ABC". An absent row becomes three spaces.
            String row = i < rows.size() ? rows.get(i) : "";
            StringBuilder sb = new StringBuilder(row);
            while (sb.length() < 3) sb.append(' ');
            recipeRows[i] = sb.substring(0, 3);
        }
        recipeIngredients.clear();
        ConfigurationSection ing = config.getConfigurationSection("recipe.ingredients");
        if (ing != null) {
            for (String key : ing.getKeys(false)) {
                // Only single-character keys can name a grid symbol. Longer keys, and names
                // Material.matchMaterial cannot resolve, are dropped, and sanitizeRows then blanks
                // their symbols.
                if (key.length() != 1) continue;
                Material mat = Material.matchMaterial(String.valueOf(ing.getString(key, "")));
                if (mat != null) recipeIngredients.put(key.charAt(0), mat);
            }
        }
        sanitizeRows();

        numberingEnabled = config.getBoolean("numbering.enabled", true);

        limitEnabled = config.getBoolean("limit.enabled", false);
        limitMax = Math.max(0, config.getInt("limit.max", 10));

        broadcastEnabled = config.getBoolean("broadcast.enabled", true);

        unbreakableEnabled = config.getBoolean("unbreakable.enabled", false);

        // Catches a lore key that is present but set to an empty string and replaces it with the
        // current language's default. An absent key already falls back inside getLoreFormat.
        if (getLoreFormat() == null || getLoreFormat().isEmpty()) {
            setLoreFormat("ru".equals(language)
                    ? "&6Номер булавы: &7%number%"
                    : "&6Mace number: &7%number%");
        }
        if (getBroadcastMessage() == null || getBroadcastMessage().isEmpty()) {
            setBroadcastMessage("ru".equals(language)
                    ? "&6&lБУЛАВА! &eИгрок %player% скрафтил булаву &7(#%number%)"
                    : "&6&lMACE! &e%player% has crafted a mace &7(#%number%)");
        }

        plugin.saveConfig();
    }

    /** Очищает рецепт от знаков, для которых нет ингредиента. */
    private void sanitizeRows() {
        // With only 'A' as an ingredient, the row "ASA" becomes "A A". This must run after
        // recipeIngredients is filled, since it checks against the current map.
        for (int r = 0; r < 3; r++) {
            StringBuilder sb = new StringBuilder(recipeRows[r]);
            for (int c = 0; c < 3; c++) {
                char ch = sb.charAt(c);
                if (ch != ' ' && !recipeIngredients.containsKey(ch)) {
                    sb.setCharAt(c, ' ');
                }
            }
            recipeRows[r] = sb.toString();
        }
    }

    /** Принудительное сохранение всех значений в config.yml. */
    public void save() { plugin.saveConfig(); }

    /**
     * Every setter goes through here, so each change reaches the disk immediately instead of
     * waiting for save or shutdown.
     */
    private void set(String path, Object value) {
        plugin.getConfig().set(path, value);
        plugin.saveConfig();
    }

    // --- геттеры и сеттеры ---
    public String getLanguage() { return language; }
    public void setLanguage(String value) {
        // Unlike load, this match is case-sensitive: only exactly "en" gives English.
        language = "en".equals(value) ? "en" : "ru";
        set("language", language);
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean value) { enabled = value; set("enabled", value); }

    public boolean isRecipeEnabled() { return recipeEnabled; }
    public void setRecipeEnabled(boolean value) { recipeEnabled = value; set("recipe.enabled", value); }

    public boolean isNumberingEnabled() { return numberingEnabled; }
    public void setNumberingEnabled(boolean value) { numberingEnabled = value; set("numbering.enabled", value); }

    public String getLoreFormat() {
        String def = "en".equals(language)
                ? "&6Mace number: &7%number%"
                : "&6Номер булавы: &7%number%";
        // The path carries the current language, for example numbering.lore.ru, so each language
        // keeps its own format.
        return plugin.getConfig().getString("numbering.lore." + language, def);
    }
    public void setLoreFormat(String value) { set("numbering.lore." + language, value); }

    public boolean isLimitEnabled() { return limitEnabled; }
    public void setLimitEnabled(boolean value) { limitEnabled = value; set("limit.enabled", value); }

    public int getLimitMax() { return limitMax; }
    /**
     * Same zero floor as load: setLimitMax(-5) stores 0 in both the field and the file.
     */
    public void setLimitMax(int value) { limitMax = Math.max(0, value); set("limit.max", limitMax); }

    public boolean isBroadcastEnabled() { return broadcastEnabled; }
    public void setBroadcastEnabled(boolean value) { broadcastEnabled = value; set("broadcast.enabled", value); }

    public String getBroadcastMessage() {
        String def = "en".equals(language)
                ? "&6&lMACE! &e%player% has crafted a mace &7(#%number%)"
                : "&6&lБУЛАВА! &eИгрок %player% скрафтил булаву &7(#%number%)";
        return plugin.getConfig().getString("broadcast.message." + language, def);
    }
    public void setBroadcastMessage(String value) { set("broadcast.message." + language, value); }

    public boolean isUnbreakableEnabled() { return unbreakableEnabled; }
    public void setUnbreakableEnabled(boolean value) { unbreakableEnabled = value; set("unbreakable.enabled", value); }

    /**
     * Returns a copy, so callers cannot change the grid without going through setRecipeRows.
     */
    public String[] getRecipeRows() { return recipeRows.clone(); }
    /**
     * Pads or cuts rows as load does, then blanks symbols against the ingredients currently held.
     * Set the ingredients first if new symbols are to survive.
     */
    public void setRecipeRows(String[] rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String row = i < rows.length ? rows[i] : "";
            StringBuilder sb = new StringBuilder(row);
            while (sb.length() < 3) sb.append(' ');
            recipeRows[i] = sb.substring(0, 3);
            out.add(recipeRows[i]);
        }
        sanitizeRows();
        out.clear();
        for (String row : recipeRows) out.add(row);
        set("recipe.rows", out);
    }

    public Map<Character, Material> getRecipeIngredients() {
        return new LinkedHashMap<>(recipeIngredients);
    }
    /**
     * The whole recipe.ingredients section is cleared first, so symbols left out of the new map
     * disappear from the file. Each material is stored by its enum name.
     */
    public void setRecipeIngredients(Map<Character, Material> ingredients) {
        recipeIngredients.clear();
        recipeIngredients.putAll(ingredients);
        plugin.getConfig().set("recipe.ingredients", null);
        for (Map.Entry<Character, Material> entry : recipeIngredients.entrySet()) {
            plugin.getConfig().set("recipe.ingredients." + entry.getKey(), entry.getValue().name());
        }
        plugin.saveConfig();
    }
}
