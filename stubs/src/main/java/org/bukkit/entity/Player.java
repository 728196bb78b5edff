// Stand-in for the Bukkit API: a player of the stand-in server; what the player receives is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import standin.StandInServer;

public class Player implements HumanEntity {
    private final String name;
    private final UUID uniqueId;
    private boolean op;
    private InventoryView openView;

    public Player(String name) {
        this.name = name;
        // As an offline-mode server does, so the same name keeps its UUID on every run.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Ops have every permission, others none.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        StandInServer.get().say("[" + name + "] " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        StandInServer.get().say("[" + name + "] sound " + sound);
    }

    public Location getLocation() {
        return new Location();
    }

    /**
     * Null while no inventory is open.
     */
    public InventoryView getOpenInventory() {
        return openView;
    }

    /**
     * Closes what is open first, as a server does.
     */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView(inventory, this);
        StandInServer.get().show(openView);
        return openView;
    }

    public void closeInventory() {
        if (openView != null) {
            InventoryView closing = openView;
            openView = null;
            StandInServer.get().say("[" + name + "] closed \"" + closing.getTitle() + "\"");
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        }
    }
}
