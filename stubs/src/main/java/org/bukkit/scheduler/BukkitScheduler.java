// Stand-in for the Bukkit server API: runs tasks off the calling thread.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final ExecutorService async = Executors.newCachedThreadPool();

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) { async.execute(task); }

    /** Lets the running tasks finish, then stops. */
    public void shutdown() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(30, TimeUnit.SECONDS);
    }
}
