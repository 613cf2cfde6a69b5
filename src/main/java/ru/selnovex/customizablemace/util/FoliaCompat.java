/*
 * Probes once, at class load, for a Paper region-threading class, and only when it is found
 * resolves entity-scheduler and Adventure messaging methods by reflection into static fields. Each
 * public helper uses those handles when they are non-null and falls back to the plain Bukkit
 * scheduler or string broadcast when they are null or a reflective call throws. The handles are
 * written only during static initialization and only read afterwards.
 */
package ru.selnovex.customizablemace.util;

import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Compatibility layer for Folia / Paper region-threaded servers.
 *
 * All public helpers fall back to the regular {@link org.bukkit.scheduler.BukkitScheduler}
 * and legacy string-based messaging when the region-threading APIs are absent.
 *
 * On Folia the relevant calls are resolved via reflection.
 */
public final class FoliaCompat {

    /**
     * Set exactly once in the static block; true only when the region-server class resolves.
     */
    private static final boolean FOLIA;

    /**
     * These handles stay null off Folia or when their lookup fails, and every helper treats null
     * as meaning the API is unavailable.
     */
    private static Method entityGetScheduler;
    private static Method entitySchedulerRun;
    private static Method playerSendMessageComponent;
    private static Method legacySerializerSerialize;
    private static Object legacySerializerInstance;

    static {
        boolean detected;
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            detected = true;
        } catch (ClassNotFoundException e) {
            detected = false;
        }
        // A local is used because assigning a static final field in both the try and the catch
        // would not compile.
        FOLIA = detected;
        if (detected) {
            initReflection();
        }
    }

    private static void initReflection() {
        // Three separate try blocks keep one failed lookup from leaving the other handles unset.
        try {
            entityGetScheduler = Class.forName("org.bukkit.entity.Entity").getMethod("getScheduler");
            entitySchedulerRun = Class.forName("io.papermc.paper.threadedregions.scheduler.EntityScheduler")
                .getMethod("run", Plugin.class, Consumer.class, Runnable.class);
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.WARNING,
                "CustomizableMace: Failed to init Folia EntityScheduler reflection", e);
        }
        try {
            Class<?> serializer = Class.forName("net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer");
            legacySerializerSerialize = serializer.getMethod("serialize",
                Class.forName("net.kyori.adventure.text.Component"));
            // legacySection is a static factory, so it is invoked with a null receiver, and the
            // serializer it returns is cached for serializeComponent.
            legacySerializerInstance = serializer.getMethod("legacySection").invoke(null);
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.WARNING,
                "CustomizableMace: Failed to init Adventure LegacyComponentSerializer reflection", e);
        }
        try {
            playerSendMessageComponent = Player.class.getMethod("sendMessage",
                Class.forName("net.kyori.adventure.text.Component"));
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.WARNING,
                "CustomizableMace: Failed to init Player.sendMessage(Component) reflection", e);
        }
    }

    private FoliaCompat() {}

    public static boolean isFolia() {
        return FOLIA;
    }

    /**
     * Runs a task on the region thread owning {@code player}'s entity.
     * Equivalent to {@code Bukkit.getScheduler().runTask(plugin, task)} on
     * non-Folia servers.
     */
    public static void runTask(Plugin plugin, Player player, Runnable task) {
        // Both the getter and run are needed, so a partial lookup drops to the Bukkit scheduler.
        if (FOLIA && entityGetScheduler != null && entitySchedulerRun != null) {
            try {
                Object scheduler = entityGetScheduler.invoke(player);
                // The entity scheduler's run takes a Consumer that receives the scheduled task, so
                // the argument is ignored and only the supplied Runnable is executed.
                Consumer<?> consumer = ignored -> task.run();
                entitySchedulerRun.invoke(scheduler, plugin, consumer, null);
                // Returning here keeps the task from also being queued on the Bukkit scheduler
                // below.
                return;
            } catch (Exception e) {
                Bukkit.getLogger().log(Level.WARNING,
                    "CustomizableMace: Folia scheduler failed, falling back", e);
            }
        }
        Bukkit.getScheduler().runTask(plugin, task);
    }

    /**
     * Broadcasts a legacy (&-coded) message to all online players.
     * Uses the Adventure Component API when available,
     * else {@link Bukkit#broadcastMessage(String)}.
     */
    public static void broadcast(Plugin plugin, String legacyMessage) {
        // This handle is only resolved on Folia, so on other servers every call goes straight to
        // the string broadcast.
        if (playerSendMessageComponent != null) {
            try {
                Object component = deserializeComponent(legacyMessage);
                // A null result means the reflective parse failed, which leads to the string
                // fallback.
                if (component != null) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        playerSendMessageComponent.invoke(p, component);
                    }
                    return;
                }
            } catch (Exception e) {
                Bukkit.getLogger().log(Level.WARNING,
                    "CustomizableMace: Component broadcast failed, falling back", e);
            }
        }
        Bukkit.broadcastMessage(Text.color(legacyMessage));
    }

    /**
     * Best-effort serialization of an Adventure {@code Component} into a
     * legacy-§ formatted string for logging / fallback messaging.
     */
    public static String serializeComponent(Object component) {
        if (legacySerializerSerialize != null && legacySerializerInstance != null) {
            try {
                return (String) legacySerializerSerialize.invoke(legacySerializerInstance, component);
            } catch (Exception ignored) { /* fallthrough */ }
        }
        // Reached when the serializer handles are missing or the invocation throws.
        return component.toString();
    }

    /**
     * Resolved on each call rather than cached, using the ampersand serializer so &-codes are
     * parsed; any reflective failure yields null.
     */
    private static Object deserializeComponent(String legacyAmpersand) {
        try {
            Class<?> serializer = Class.forName("net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer");
            Method deserialize = serializer.getMethod("deserialize", String.class);
            Method legacyAmpersandMethod = serializer.getMethod("legacyAmpersand");
            Object instance = legacyAmpersandMethod.invoke(null);
            return deserialize.invoke(instance, legacyAmpersand);
        } catch (Exception e) {
            return null;
        }
    }
}
