// Stand-in for the Paper API, not Paper itself: the stand-in server calls tick() on its main thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /**
     * Returns nothing, unlike Bukkit's BukkitTask, so a single task can't be cancelled; tasks run
     * only when tick() is called.
     */
    public void runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        tasks.add(new Task(plugin, runnable, currentTick + delay, period));
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextRun <= currentTick) {
                task.nextRun += task.period;
                task.runnable.run();
            }
        }
    }

    private static final class Task {
        final Plugin plugin;
        final Runnable runnable;
        long nextRun;
        final long period;

        Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
