/*
 * Registers a PlaceholderAPI expansion under the rxdaily prefix that turns a player's daily-reward
 * progress into display text. It uses the plugin's user manager for day, cooldown, claim and loop
 * data and its reward manager for the current day's reward text. Each placeholder reads the
 * current day again on every request instead of keeping any state.
 */
package org.prinodor.prinodor.placeholders;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.prinodor.prinodor.RxDailyReward;
import org.prinodor.prinodor.utils.TimeUtils;

public class DailyRewardExpansion extends PlaceholderExpansion {

    private final RxDailyReward plugin;

    public DailyRewardExpansion(RxDailyReward plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "rxdaily";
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
        // True keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        // With no player there is nothing to look up, so the placeholder renders empty.
        if (player == null) {
            return "";
        }

        // The identifier is lowercased first, so matching ignores case.
        switch (identifier.toLowerCase()) {
            case "current_day":
                return String.valueOf(plugin.getUserManager().getCurrentDay(player));
            case "next_day":
                int currentDay = plugin.getUserManager().getCurrentDay(player);
                // Wraps after the seventh day: day 3 gives 4, day 7 gives 1.
                return String.valueOf(currentDay < 7 ? currentDay + 1 : 1);
            case "cooldown":
                long timeLeft = plugin.getUserManager().getTimeUntilNextClaim(
                        player,
                        plugin.getUserManager().getCurrentDay(player)
                );
                return TimeUtils.formatTime(timeLeft);
            case "can_claim":
                return plugin.getUserManager().canClaimDay(
                        player,
                        plugin.getUserManager().getCurrentDay(player)
                ) ? "Yes" : "No";
            case "loop_count":
                return String.valueOf(plugin.getUserManager().getLoopCount(player));
            case "reward_name":
                return plugin.getRewardManager().getDisplayName(
                        plugin.getUserManager().getCurrentDay(player)
                );
            case "reward_description":
                return plugin.getRewardManager().getRewardDescription(
                        plugin.getUserManager().getCurrentDay(player)
                );
            // Null tells PlaceholderAPI the identifier is not handled here, so the placeholder is
            // left unresolved.
            default:
                return null;
        }
    }
}
