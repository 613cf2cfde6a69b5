package ru.selnovex.customizablemace.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

import ru.selnovex.customizablemace.CustomizableMace;

/**
 * Счётчик скрафченных булав (data.yml, ключ {@code total}). Каждое
 * изменение сразу записывается в файл.
 */
public class DataManager {

    private final CustomizableMace plugin;
    private final File file;
    /**
     * Between saves the count lives only here; load() replaces it with the value from the file.
     */
    private int total;

    public DataManager(CustomizableMace plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "data.yml");
    }

    /** Читает счётчик из файла; без файла счётчик равен 0. */
    public void load() {
        // A file without the key also yields 0.
        total = file.exists() ? YamlConfiguration.loadConfiguration(file).getInt("total", 0) : 0;
    }

    /** Записывает счётчик в файл. */
    public void save() {
        // Failures are only logged, as in HistoryManager.save; the counter in memory is written on
        // the next successful save.
        YamlConfiguration data = new YamlConfiguration();
        data.set("total", total);
        try {
            data.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Не удалось сохранить data.yml: " + e.getMessage());
        }
    }

    public int getTotal() {
        return total;
    }

    /**
     * Any value is accepted and written to the file at once.
     */
    public void setTotal(int value) {
        total = value;
        save();
    }

    /** Увеличивает счётчик на один и возвращает новое значение — номер новой булавы. */
    public synchronized int incrementTotal() {
        // Example: with total 7 this returns 8, and 8 is written to the file. Two concurrent calls
        // to this method never return the same number.
        total++;
        save();
        return total;
    }
}
