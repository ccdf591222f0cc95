// Stand-in for Bukkit's scheduler: one thread runs tasks and commands in turn, as a server's main thread.
package org.bukkit.scheduler;

import java.util.*;
import java.util.concurrent.*;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	public final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
	final Map<Future<?>, Plugin> tasks = new HashMap<>();

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(thread.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS), plugin);
		return tasks.size();
	}

	public void cancelTasks(Plugin plugin) {
		tasks.entrySet().removeIf(task -> task.getValue() == plugin && task.getKey().cancel(false));
	}

	public void run(Runnable job) {
		try {
			thread.submit(job).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
