// Stand-in for the Paper server API (not the real Paper server): the running server's state, plug-in loading and commands.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PrintStream out;
    private final File pluginsFolder;
    private final Logger logger = logger("Server");
    private final PluginManager pluginManager = new PluginManager(logger);
    private final BukkitScheduler scheduler = new BukkitScheduler(logger);
    private final ConsoleCommandSender console;
    private final World world;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private JavaPlugin plugin;

    /** A server whose world lives in base/world and whose plug-ins keep their data in base/plugins. */
    public Server(File base, PrintStream out) {
        this.out = out;
        this.pluginsFolder = new File(base, "plugins");
        this.world = new World("world", new File(base, "world"));
        this.console = new ConsoleCommandSender(this);
        Bukkit.setServer(this);
    }

    /** Prints one line of what the server shows. */
    public void print(String line) {
        out.println(line);
    }

    /** A logger that prints "[LEVEL] [name] message". */
    public Logger logger(String name) {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    /**
     * Loads the plug-in whose plugin.yml the loader holds, as a server does: creates its main class,
     * gives it plugins/name as its data folder, registers its commands and calls onEnable.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        YamlConfiguration description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("no plugin.yml");
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = description.getString("name");
        plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), loader, logger(name));
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) {
            for (String label : declared.getKeys(false)) {
                PluginCommand command = new PluginCommand();
                // Only the bare label and aliases are registered; a server also registers each as
                // "name:label".
                commands.put(label.toLowerCase(Locale.ROOT), command);
                for (String alias : declared.getStringList(label + ".aliases")) {
                    commands.put(alias.toLowerCase(Locale.ROOT), command);
                }
            }
        }
        logger.info("Enabling " + name + " v" + description.getString("version"));
        // Only a RuntimeException is caught, whereas a server catches any Throwable from onEnable.
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + name, e);
        }
        return plugin;
    }

    /** Calls the plug-in's onDisable, as a stopping server does. */
    public void disablePlugin() {
        if (plugin == null) return;
        logger.info("Disabling " + plugin.getName());
        // An exception from onDisable propagates here, whereas a server catches and logs it.
        plugin.onDisable();
        plugin = null;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public List<World> getWorlds() {
        return List.of(world);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /** The online player of that name in any case, or null. */
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /** A player joins at the world's spawn, 0 64 0. */
    public Player join(String name, boolean op) {
        Player player = world.addEntity(new Player(this, name, op, new Location(world, 0.5, 64, 0.5)));
        players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase(Locale.ROOT));
        world.removeEntity(player);
    }

    /** A chat line: the event first, then, when nothing cancelled it, "<name> text" to everyone. */
    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        // Called on the caller's thread, whereas a server fires this event for player chat off the
        // main thread.
        pluginManager.callEvent(event);
        if (!event.isCancelled()) broadcastMessage("<" + player.getName() + "> " + event.getMessage());
    }

    /** Runs a command line typed without its slash, under the command's name or an alias. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public int broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) player.sendMessage(message);
        console.sendMessage(message);
        return players.size();
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        if (recipes.containsKey(recipe.getKey())) throw new IllegalStateException("Duplicate recipe " + recipe.getKey());
        recipes.put(recipe.getKey(), recipe);
        return true;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    /** The registered recipe whose shape the 3x3 grid holds, or null. */
    public ShapedRecipe findRecipe(org.bukkit.inventory.ItemStack[] matrix) {
        for (ShapedRecipe recipe : recipes.values()) {
            if (recipe.matches(matrix)) return recipe;
        }
        return null;
    }
}
