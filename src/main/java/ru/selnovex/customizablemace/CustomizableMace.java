/*
 * Plugin entry point. On enable it builds the settings, language, data, recipe, history and locate
 * managers, registers the menu, craft, chat-input and history listeners, wires the command, and
 * exposes each manager through getters for the rest of the plugin. The settings file is loaded
 * before any other manager is constructed. On disable, settings, data and history are written back
 * to disk. reloadEverything and saveEverything let commands repeat those steps at runtime.
 */
package ru.selnovex.customizablemace;

import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

import ru.selnovex.customizablemace.command.MaceCommand;
import ru.selnovex.customizablemace.config.ConfigManager;
import ru.selnovex.customizablemace.config.DataManager;
import ru.selnovex.customizablemace.gui.MenuListener;
import ru.selnovex.customizablemace.input.ChatInputManager;
import ru.selnovex.customizablemace.lang.LangManager;
import ru.selnovex.customizablemace.listener.ChatInputListener;
import ru.selnovex.customizablemace.listener.CraftListener;
import ru.selnovex.customizablemace.listener.HistoryListener;
import ru.selnovex.customizablemace.mace.HistoryManager;
import ru.selnovex.customizablemace.mace.LocateManager;
import ru.selnovex.customizablemace.mace.RecipeManager;

/**
 * Главный класс плагина CustomizableMace.
 */
public final class CustomizableMace extends JavaPlugin {

    /**
     * These fields stay null until onEnable reaches them, which is why saveEverything checks each
     * one before use.
     */
    private ConfigManager configManager;
    private DataManager dataManager;
    private RecipeManager recipeManager;
    private ChatInputManager chatInputManager;
    private LangManager langManager;
    private HistoryManager historyManager;
    private LocateManager locateManager;

    /** Ключ {@code mace_number} — порядковый номер булавы. */
    private NamespacedKey numberKey;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml into the data folder only when no file exists yet, so
        // ConfigManager.load below always has a file to read.
        saveDefaultConfig();

        // The key is created before any manager or listener, so getNumberKey returns a key for
        // anything built later in this method.
        numberKey = new NamespacedKey(this, "mace_number");

        configManager = new ConfigManager(this);
        configManager.load();

        langManager = new LangManager(this);

        dataManager = new DataManager(this);
        dataManager.load();

        chatInputManager = new ChatInputManager();

        recipeManager = new RecipeManager(this);
        recipeManager.refresh();

        historyManager = new HistoryManager(this);
        historyManager.load();

        locateManager = new LocateManager(this);

        getServer().getPluginManager().registerEvents(new MenuListener(), this);
        getServer().getPluginManager().registerEvents(new CraftListener(this), this);
        getServer().getPluginManager().registerEvents(new ChatInputListener(this), this);
        getServer().getPluginManager().registerEvents(new HistoryListener(this), this);

        // getCommand returns null when the command is not declared in plugin.yml, and the guard
        // then skips wiring instead of throwing. One MaceCommand instance serves as both executor
        // and tab completer.
        PluginCommand cmd = getCommand("customizablemace");
        if (cmd != null) {
            MaceCommand executor = new MaceCommand(this);
            cmd.setExecutor(executor);
            cmd.setTabCompleter(executor);
        }

        getLogger().info("CustomizableMace v1.1.0 включён. Автор: Example_Dev");
    }

    @Override
    public void onDisable() {
        saveEverything();
        getLogger().info("CustomizableMace выключен.");
    }

    /** Перезагрузка конфига, данных, рецепта и истории. */
    public void reloadEverything() {
        // Re-runs the load steps in the same order as onEnable: settings first, then data, recipe
        // and history. The language and locate managers and the registered listeners are left as
        // they are.
        configManager.load();
        dataManager.load();
        recipeManager.refresh();
        historyManager.load();
    }

    /** Принудительное сохранение всех данных. */
    public void saveEverything() {
        // The null checks let this run from onDisable even when onEnable stopped before a manager
        // was created.
        if (configManager != null) configManager.save();
        if (dataManager != null) dataManager.save();
        if (historyManager != null) historyManager.save();
    }

    // ------------------------------------------------------------------
    // Геттеры
    // ------------------------------------------------------------------

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ChatInputManager getChatInputManager() {
        return chatInputManager;
    }

    public LangManager getLang() {
        return langManager;
    }

    public HistoryManager getHistoryManager() {
        return historyManager;
    }

    public LocateManager getLocateManager() {
        return locateManager;
    }

    public NamespacedKey getNumberKey() {
        return numberKey;
    }
}
