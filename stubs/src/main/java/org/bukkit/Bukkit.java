// Stand-in for the Bukkit API: the static entry points the plug-in calls, answered by the stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import standin.StandInServer;

public final class Bukkit {
    private Bukkit() {
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (got " + size + ")");
        }
        return new Inventory(holder, size, title);
    }

    public static PluginManager getPluginManager() {
        return StandInServer.get().getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return StandInServer.get().getScheduler();
    }

    public static CommandSender getConsoleSender() {
        return StandInServer.get().getConsoleSender();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return StandInServer.get().dispatch(sender, commandLine);
    }

    public static Player getPlayerExact(String name) {
        return StandInServer.get().getPlayerExact(name);
    }
}
