// Stand-in for PlaceholderAPI: the base of an expansion that serves %identifier_...% placeholders.
package me.clip.placeholderapi.expansion;

import org.bukkit.entity.Player;
import standin.StandInServer;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        return StandInServer.get().addExpansion(this);
    }
}
