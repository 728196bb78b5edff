/*
 * Checks rules that need no clicks: how durations are written, how the cooldown length is chosen,
 * which days a user may claim, and edge cases of the placeholders.
 */
package org.prinodor.prinodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.prinodor.prinodor.managers.UserManager;
import org.prinodor.prinodor.utils.TimeUtils;

class RulesTest extends ServerTestBase {

    @Test
    void formatTimeNamesEachNonZeroUnit() {
        // Negative and sub-second times give 0 seconds, zero units are skipped, 1 takes the
        // singular, and hours are not rolled into days: 90_061_000 ms is 25 hours, 1 minute, 1
        // second.
        assertEquals("0 seconds", TimeUtils.formatTime(-5));
        assertEquals("0 seconds", TimeUtils.formatTime(999));
        assertEquals("1 second", TimeUtils.formatTime(1000));
        assertEquals("2 hours", TimeUtils.formatTime(7_200_000));
        assertEquals("1 hour, 5 seconds", TimeUtils.formatTime(3_605_000));
        assertEquals("25 hours, 1 minute, 1 second", TimeUtils.formatTime(90_061_000));
    }

    @Test
    void cooldownFollowsTypeUnlessHoursAreGiven() {
        FileConfiguration rewards = plugin.getConfigManager().getRewards();
        // Without a cooldown section the length is one day, 86_400_000 ms. Type weekly gives
        // 604_800_000 ms, and hours overrides the type: 2 × 3_600_000 = 7_200_000 ms.
        rewards.set("cooldown", null);
        assertEquals(86_400_000L, plugin.getConfigManager().getCooldown());
        rewards.set("cooldown.type", "weekly");
        assertEquals(604_800_000L, plugin.getConfigManager().getCooldown());
        rewards.set("cooldown.hours", 2);
        assertEquals(7_200_000L, plugin.getConfigManager().getCooldown());
    }

    @Test
    void onlyTheCurrentDayWaitsForTheCooldownAndDayOneNever() {
        run("player Steve");
        Player steve = player("Steve");
        UserManager users = plugin.getUserManager();
        // Here Day 2 is claimed just now and Day 3 is current. Day 3 waits about a day, Day 1 is
        // open with no wait, and Day 4 is closed but shows no wait.
        users.setLastClaim(steve, 2, System.currentTimeMillis());
        users.setCurrentDay(steve, 3);
        assertFalse(users.canClaimDay(steve, 3));
        assertTrue(users.getTimeUntilNextClaim(steve, 3) > 86_000_000L);
        assertTrue(users.canClaimDay(steve, 1));
        assertEquals(0, users.getTimeUntilNextClaim(steve, 1));
        assertFalse(users.canClaimDay(steve, 4));
        assertEquals(0, users.getTimeUntilNextClaim(steve, 4));

        // The wait follows next-day-available: moving it 1 ms into the past opens Day 3.
        users.getUserConfig(steve).set("next-day-available", System.currentTimeMillis() - 1);
        assertTrue(users.canClaimDay(steve, 3));
        assertEquals(0, users.getTimeUntilNextClaim(steve, 3));
    }

    @Test
    void dayPlaceholdersOutsideOneToSevenAndLoopWithoutTracking() {
        run("player Steve");
        // For a new player, Day 1 is Available and Day 7 is Locked; days 0 and 8, a non-number and
        // a capital D all give an empty string.
        assertEquals("Available|Locked||||\n",
                run("papi %rxdailyreward_day1%|%rxdailyreward_day7%|%rxdailyreward_day0%|%rxdailyreward_day8%"
                        + "|%rxdailyreward_dayx%|%rxdailyreward_Day1%"));
        plugin.getConfigManager().getRewards().set("track-loops", false);
        assertEquals("Disabled\n", run("papi %rxdailyreward_loop%"));
    }
}
