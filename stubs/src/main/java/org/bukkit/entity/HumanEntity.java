// Stand-in for the Bukkit API: whoever clicks in or closes an inventory.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
    UUID getUniqueId();
}
