// Stand-in for the Paper server API (not the real Paper server): queues tasks and runs them on the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final Logger logger;
    private final List<Runnable> queue = new ArrayList<>();

    public BukkitScheduler(Logger logger) {
        this.logger = logger;
    }

    public void runTask(Plugin plugin, Runnable task) {
        // The plugin is ignored; Bukkit throws for one that is disabled.
        queue.add(task);
    }

    /** One tick: runs the tasks queued before it; those they queue wait for the next. */
    public void tick() {
        List<Runnable> due = new ArrayList<>(queue);
        queue.clear();
        for (Runnable task : due) {
            try {
                task.run();
            } catch (RuntimeException e) {
                logger.log(Level.WARNING, "Task threw an exception", e);
            }
        }
    }
}
