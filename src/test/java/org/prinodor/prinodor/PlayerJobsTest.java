/*
 * Covers the player side of /daily: how the menu shows each day, what a claim runs and changes,
 * the wrap after day seven, refused clicks, the admin reset, the editor permission and the
 * placeholders of both expansions. Tests set a user's state through the user manager or its
 * config, then act and match the printed output.
 */
package org.prinodor.prinodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.prinodor.prinodor.managers.UserManager;

class PlayerJobsTest extends ServerTestBase {

    /** A full 24-hour cooldown, less the milliseconds the test took. */
    private static final String ABOUT_A_DAY = "24 hours|23 hours, 59 minutes, 5\\d seconds";

    private Player steve() {
        run("player Steve");
        return player("Steve");
    }

    @Test
    void menuShowsEachDayAtItsSlotInItsState() {
        UserManager users = plugin.getUserManager();
        users.setCurrentDay(steve(), 3);
        // 3_599_000 ms ahead is 59 minutes 59 seconds, which after a few ms still prints as 59
        // minutes, 5x seconds.
        users.getUserConfig(steve()).set("next-day-available", System.currentTimeMillis() + 3_599_000L);
        String menu = run("/daily");
        assertTrue(menu.contains("open \"Daily Rewards\" (27 slots)"));
        // With Day 3 current, slot 11 (Day 1) shows as claimed, slot 13 (Day 3) as next and slot
        // 14 (Day 4) as locked.
        assertTrue(menu.contains("  11: BREAD \"Starter Pack (Claimed)\" | You've already claimed this reward!"));
        assertTrue(menu.contains("  13: GOLD_INGOT \"Gold (Next Reward)\" | Available in: | 59 minutes, 5"));
        assertTrue(menu.contains("  14: EXPERIENCE_BOTTLE \"Experience (Locked)\""));
        assertTrue(menu.contains("  0-10: BLACK_STAINED_GLASS_PANE \" \""));

        users.setCurrentDay(steve(), 7);
        // A next-day-available of 0 lies in the past, so Day 7 at slot 22 can be claimed and
        // glows.
        users.getUserConfig(steve()).set("next-day-available", 0);
        assertTrue(run("/daily").contains("  22: NETHER_STAR \"Weekly Chest (Click to claim!)\" (glowing) | Click to claim your reward!"));
    }

    @Test
    void claimRunsCommandsAdvancesTheDayAndStartsTheCooldown() throws Exception {
        Path rewards = dataFile("rewards.yml").toPath();
        // A marker appended on disk must survive the claim, which shows that claiming does not
        // rewrite rewards.yml.
        Files.writeString(rewards, Files.readString(rewards) + "# edited on disk\n");
        String claim = run("player Steve", "/daily", "click 11");
        assertTrue(Files.readString(rewards).endsWith("# edited on disk\n"));
        assertEquals(List.of("give Steve bread 16", "say Steve starts a new week; weeks completed: 0"), server.getCommandsRun());
        assertTrue(claim.contains("[Steve] [DailyReward] You have claimed the Starter Pack reward!"));
        assertTrue(claim.contains("[Steve] sound ENTITY_PLAYER_LEVELUP"));
        assertTrue(claim.contains("[Steve] closed \"Daily Rewards\""));
        assertEquals(2, plugin.getUserManager().getCurrentDay(player("Steve")));

        // Claiming Day 2 right after Day 1 is refused for the full cooldown, and the day stays 2.
        assertTrue(run("/daily", "click 12").replaceAll(ABOUT_A_DAY, "~24h").contains("Please wait ~24h before claiming again!"));
        assertEquals(2, plugin.getUserManager().getCurrentDay(player("Steve")));
    }

    @Test
    void claimingDaySevenWrapsToDayOneAndCountsTheLoopWhenTracked() {
        UserManager users = plugin.getUserManager();
        users.setCurrentDay(steve(), 7);
        // Claiming Day 7 at slot 22 wraps to Day 1 and adds one to the loop count while
        // track-loops is on.
        run("/daily", "click 22");
        assertEquals(1, users.getCurrentDay(steve()));
        assertEquals(1, users.getLoopCount(steve()));

        plugin.getConfigManager().getRewards().set("track-loops", false);
        users.setCurrentDay(steve(), 7);
        run("/daily", "click 22");
        // With track-loops false, the second wrap leaves the count at 1.
        assertEquals(1, users.getLoopCount(steve()));
    }

    @Test
    void anEarlierOrLaterDayIsRefused() {
        plugin.getUserManager().setCurrentDay(steve(), 3);
        // With Day 3 current, slot 12 is Day 2, already claimed, and slot 14 is Day 4, which comes
        // later; neither runs a command.
        String out = run("/daily", "click 12", "click 14");
        assertTrue(out.contains("You've already claimed this reward!\n[Steve] sound ENTITY_VILLAGER_NO\nclick 12: cancelled"));
        assertTrue(out.contains("You must claim Day 3 first!\n[Steve] sound ENTITY_VILLAGER_NO\nclick 14: cancelled"));
        assertTrue(server.getCommandsRun().isEmpty());
    }

    @Test
    void theMenuIsReadOnly() {
        // A filler slot and slot 40, past the 27 menu slots, are both cancelled and run nothing.
        String out = run("player Steve", "/daily", "click 0", "rightclick 40");
        assertTrue(out.contains("click 0: cancelled") && out.contains("rightclick 40: cancelled"));
        assertTrue(server.getCommandsRun().isEmpty());
    }

    @Test
    void resetRestartsAPlayerAndReportsAnUnknownOne() {
        run("player Steve", "/daily", "click 11");
        assertTrue(run("player Alex op", "/daily reset Steve").contains("The daily reward progress of Steve was reset."));
        assertEquals(1, plugin.getUserManager().getCurrentDay(player("Steve")));
        assertEquals(0, plugin.getUserManager().getTimeUntilNextClaim(player("Steve"), 2));
        assertTrue(run("/daily reset Bob").contains("Player Bob is not online."));
        assertTrue(run("player Steve", "/daily reset Alex").contains("You do not have permission"));
    }

    @Test
    void theEditorOpensOnlyWithThePermission() {
        String refused = run("player Steve", "/daily editor");
        assertTrue(refused.contains("You do not have permission") && !refused.contains("open \""));
        assertTrue(run("player Alex op", "/daily editor").contains("open \"Reward Editor\" (36 slots)"));
    }

    @Test
    void bothExpansionsAnswerThroughPlaceholderApi() {
        run("player Steve", "/daily", "click 11");
        // After one claim, the first expansion reports Day 2 as current, Day 3 as next, a ~24h
        // cooldown, No for can_claim and zero loops. It also gives Day 2's name with its & code
        // and its command list, and leaves an unknown placeholder as written.
        assertEquals("2|3|~24h|No|0|&aIron|• give %player% iron_ingot 8|%rxdaily_nope%\n",
                run("papi %rxdaily_current_day%|%rxdaily_next_day%|%rxdaily_cooldown%|%rxdaily_can_claim%|%rxdaily_loop_count%"
                        + "|%rxdaily_reward_name%|%rxdaily_reward_description%|%rxdaily_nope%").replaceAll(ABOUT_A_DAY, "~24h"));
        // The second expansion gives Claimed for Day 1, the remaining time for Day 2, true for
        // claimed and an empty string for an unknown name.
        assertEquals("Claimed|~24h|2|2|~24h|true|0|\n",
                run("papi %rxdailyreward_day1%|%rxdailyreward_day2%|%rxdailyreward_day%|%rxdailyreward_currentday%"
                        + "|%rxdailyreward_next%|%rxdailyreward_claimed%|%rxdailyreward_loop%|%rxdailyreward_nope%")
                        .replaceAll(ABOUT_A_DAY, "~24h"));
    }
}
