/*
 * Keeps a per-number record of each mace in history.yml under maces.<number>: creator, creation
 * time, current owner and a growing list of event lines. load() must run before anything else,
 * since it is the only place the in-memory configuration is set. Every record method rewrites the
 * whole file straight away. The record methods are synchronized, and each one except recordCraft
 * does nothing for a number that has no creator entry.
 */
package ru.selnovex.customizablemace.mace;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.selnovex.customizablemace.CustomizableMace;

/**
 * Поддерживает файл <code>history.yml</code> с подробной историей каждой булавы:
 * создатель, время, текущий владелец, список значимых событий.
 *
 * <p>Файл растёт со временем — каждое событие дописывается в список.
 */
public class HistoryManager {

    /**
     * Day.month.year hour:minute in local server time, used both for the created field and in each
     * event line.
     */
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

    private final CustomizableMace plugin;
    private final File file;
    private FileConfiguration cfg;

    public HistoryManager(CustomizableMace plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "history.yml");
    }

    public void load() {
        // A missing file starts an empty configuration and writes it out at once.
        if (!file.exists()) {
            this.cfg = new YamlConfiguration();
            save();
            return;
        }
        this.cfg = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            cfg.save(file);
        } catch (IOException e) {
            // Write failures are only logged; the in-memory data stays and is written again on the
            // next save.
            plugin.getLogger().warning("Не удалось сохранить history.yml: " + e.getMessage());
        }
    }

    private String now() {
        return LocalDateTime.now().format(FMT);
    }

    /** Фиксируем момент создания булавы. */
    public synchronized void recordCraft(int number, String creator) {
        // A number that already has a creator keeps its first record, so a repeated craft for the
        // same number can't overwrite its creator or events.
        if (cfg.contains("maces." + number + ".creator")) return; // уже есть
        String base = "maces." + number;
        cfg.set(base + ".creator", creator);
        cfg.set(base + ".created", now());
        cfg.set(base + ".owner", creator);
        List<String> events = new ArrayList<>();
        events.add(creator + " скрафтил булаву #" + number + " [" + now() + "]");
        cfg.set(base + ".events", events);
        save();
    }

    /** Передача владельца. */
    public synchronized void recordTransfer(int number, String from, String to) {
        String base = "maces." + number;
        if (!cfg.contains(base + ".creator")) return;
        cfg.set(base + ".owner", to);
        // The list is set back after the line is appended, so the change lands in the
        // configuration before saving.
        List<String> events = cfg.getStringList(base + ".events");
        events.add(to + " подобрал булаву у " + from + " [" + now() + "]");
        cfg.set(base + ".events", events);
        save();
    }

    /** Выброс на пол. */
    public synchronized void recordDrop(int number, String player, String location) {
        String base = "maces." + number;
        if (!cfg.contains(base + ".creator")) return;
        List<String> events = cfg.getStringList(base + ".events");
        events.add(player + " выбросил булаву: " + location + " [" + now() + "]");
        cfg.set(base + ".events", events);
        save();
    }

    /** Исчезновение предмета. */
    public synchronized void recordLost(int number, String location) {
        String base = "maces." + number;
        if (!cfg.contains(base + ".creator")) return;
        List<String> events = cfg.getStringList(base + ".events");
        events.add("Утеряна/уничтожена: " + location + " [" + now() + "]");
        cfg.set(base + ".events", events);
        save();
    }

    /** Возвращает секцию истории для номера или null. */
    public ConfigurationSection getSection(int number) {
        return cfg.getConfigurationSection("maces." + number);
    }

    /**
     * The creator key marks an existing entry, matching the checks inside the record methods.
     */
    public boolean has(int number) {
        return cfg.contains("maces." + number + ".creator");
    }

    /**
     * Fields that are missing read as "?".
     */
    public String getCreator(int number) { return cfg.getString("maces." + number + ".creator", "?"); }
    public String getCreated(int number) { return cfg.getString("maces." + number + ".created", "?"); }
    public String getOwner(int number) { return cfg.getString("maces." + number + ".owner", "?"); }

    public List<String> getEvents(int number) {
        return cfg.getStringList("maces." + number + ".events");
    }

    /** Сколько раз булаву подбирали (число событий подбора в истории). */
    public int getTransfers(int number) {
        List<String> events = getEvents(number);
        int n = 0;
        // Counts the events that contain the word written by recordTransfer; for example, two
        // pickups by other players give 2.
        for (String e : events) if (e.contains("подобрал")) n++;
        return n;
    }
}
