/*
 * Serves PlaceholderAPI placeholders under the rxdailyreward prefix that show a player's progress
 * through a seven-day reward cycle. Identifiers of the form dayN, with N from 1 to 7, are checked
 * first and report that day as claimed, locked, available or its remaining cooldown. Any other
 * identifier falls through to a case-insensitive switch. All lookups go through the plugin's user
 * and config managers. Any exception raised during a request is logged as a warning and rendered
 * as Error.
 */
package org.prinodor.prinodor.placeholders;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.prinodor.prinodor.RxDailyReward;
import org.prinodor.prinodor.utils.TimeUtils;

public class RxDailyRewardExpansion extends PlaceholderExpansion {

    private final RxDailyReward plugin;

    public RxDailyRewardExpansion(RxDailyReward plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "rxdailyreward";
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (player == null) {
            return "";
        }

        try {
            // This prefix check is case-sensitive, unlike the switch below. A bare "day" leaves an
            // empty suffix that fails to parse, so it reaches the switch. Numbers outside 1 to 7
            // also fall through and end at the default case.
            if (identifier.startsWith("day")) {
                try {
                    int day = Integer.parseInt(identifier.substring(3));
                    if (day >= 1 && day <= 7) {
                        // As in the menu, earlier days are claimed and later ones locked. Only the
                        // current day has a remaining time.
                        int currentDay = plugin.getUserManager().getCurrentDay(player);
                        // Example: with current day 5, day3 gives Claimed and day6 gives Locked.
                        if (day != currentDay) return day < currentDay ? "Claimed" : "Locked";
                        long timeLeft = plugin.getUserManager()
                                .getTimeUntilNextClaim(player, day);
                        // A remaining time of zero or less means the current day is ready to
                        // claim.
                        return timeLeft > 0 ? TimeUtils.formatTime(timeLeft) : "Available";
                    }
                } catch (NumberFormatException ignored) {
                }
            }

            switch (identifier.toLowerCase()) {
                case "day":
                case "currentday":
                    return String.valueOf(plugin.getUserManager().getCurrentDay(player));

                case "next":
                    int currentDay = plugin.getUserManager().getCurrentDay(player);
                    if (plugin.getUserManager().canClaimDay(player, currentDay)) {
                        return "Available Now!";
                    }
                    return TimeUtils.formatTime(plugin.getUserManager()
                            .getTimeUntilNextClaim(player, currentDay));

                // Returns the inverse of canClaimDay, so it is "true" whenever the current day
                // cannot be claimed yet.
                case "claimed":
                    return String.valueOf(!plugin.getUserManager()
                            .canClaimDay(player, plugin.getUserManager().getCurrentDay(player)));

                case "loop":
                    // When loop tracking is off in the config, the count is hidden.
                    if (!plugin.getConfigManager().isTrackingLoops()) return "Disabled";
                    return String.valueOf(plugin.getUserManager().getLoopCount(player));

                default:
                    // Logged only at fine level; the placeholder renders empty.
                    plugin.getLogger().fine("Unknown placeholder: " + identifier);
                    return "";
            }
        } catch (Exception e) {
            plugin.getLogger().warning(
                    "Error processing placeholder '" + identifier + "': " + e.getMessage()
            );
            return "Error";
        }
    }
}
