// Stand-in for the Bukkit API: the scheduler; the stand-in server runs queued tasks after each action, as its next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();

    public void runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
    }

    /**
     * Runs the queued tasks, and any they queue, on the server's main thread.
     */
    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
    }
}
