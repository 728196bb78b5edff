/*
 * Drives the reward editor as an operator named Alex: each test starts with the editor open,
 * clicks slots, types chat input, and checks both the printed output and the rewards
 * configuration, in memory or on disk.
 */
package org.prinodor.prinodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EditorTest extends ServerTestBase {

    @BeforeEach
    void openEditor() {
        run("player Alex op", "/daily editor");
    }

    /**
     * Reads the live in-memory rewards, so edits show up without a save; a day with no section
     * gives null.
     */
    private ConfigurationSection day(int day) {
        return plugin.getConfigManager().getRewards().getConfigurationSection("rewards.day" + day);
    }

    @Test
    void leftClickSelectsADayAndRightClickPreviewsOne() {
        // Left-clicking slot 12 selects Day 3, which turns lime and moves the icon button at 22 to
        // that day's material.
        String selected = run("click 12", "look");
        assertTrue(selected.contains("  12: LIME_CONCRETE \"Day 3\""));
        assertTrue(selected.contains("  22: GOLD_INGOT \"Edit Icon\" | Current: GOLD_INGOT"));

        String preview = run("rightclick 14");
        assertTrue(preview.contains("closed \"Reward Editor\""));
        assertTrue(preview.contains("Day 5 Reward Preview:\n[Alex] Display Name: Diamonds\n[Alex] Icon: DIAMOND\n"));
        assertTrue(preview.contains("[Alex] • give %player% diamond 3\n[Alex] GUI Position: 15\n"));
    }

    @Test
    void theNameIsTypedInChatOrCancelled() {
        assertTrue(run("click 11", "click 21", "chat &cShiny Iron").contains("Display name for Day 2 set to: Shiny Iron"));
        assertEquals("&cShiny Iron", day(2).getString("Display.name"));

        // Reopening the editor selects Day 1 again; once cancel ends the edit, the next chat line
        // reaches chat as usual.
        String cancelled = run("/daily editor", "click 21", "chat cancel", "chat hello");
        assertTrue(cancelled.contains("Editing cancelled.\n<Alex> hello"));
        assertFalse(day(1).contains("Display.name"));
    }

    @Test
    void theIconIsChosenInTheSelector() {
        // An unknown material name is shown as a barrier, with the raw name in the lore.
        day(1).set("RewardIcon", "BREDD");
        assertTrue(run("/daily editor").contains("  22: BARRIER \"Edit Icon\" | Current: BREDD"));

        // None of these clicks in the 54-slot selector changes the stored icon.
        String pages = run("click 22", "click 50", "click 53", "click 45", "click 53");
        assertTrue(pages.contains("open \"Select Material\" (54 slots)") && pages.contains("click 50: cancelled"));
        assertEquals("BREDD", day(1).getString("RewardIcon"));

        // Slot 3 of the page reached above holds ARROW; choosing it stores the name and brings
        // back the editor, which shows it.
        String chosen = run("click 3");
        assertTrue(chosen.contains("Icon for Day 1 set to ARROW"));
        assertTrue(chosen.contains("  22: ARROW \"Edit Icon\" | Current: ARROW"));
        assertEquals("ARROW", day(1).getString("RewardIcon"));

        assertTrue(run("click 22", "click 49").contains("open \"Reward Editor\""));
    }

    @Test
    void commandsAreAddedInChatAndRemovedInTheirView() {
        run("click 23", "chat give %player% cake 1");
        assertEquals(List.of("give %player% bread 16", "say %player% starts a new week; weeks completed: %rxdaily_loop_count%",
                "give %player% cake 1"), day(1).getStringList("RewardCommands"));

        // A right click on 23 opens the command list, where slot 10 removes the first command.
        String removal = run("/daily editor", "rightclick 23", "click 10");
        assertTrue(removal.contains("Removed command for Day 1: give %player% bread 16"));
        assertTrue(removal.contains("click 10: cancelled"));
        assertEquals(2, day(1).getStringList("RewardCommands").size());

        // In the command view, slot 31 goes back to the editor, which no longer lists the removed
        // command.
        String back = run("click 31");
        assertTrue(back.contains("open \"Reward Editor\""));
        assertFalse(back.contains("bread 16"));
    }

    @Test
    void thePositionIsTypedInChatAndOnlyASlotIsTaken() {
        assertTrue(run("click 24", "chat 20").contains("GUI position for Day 1 set to: 20"));
        assertEquals(20, day(1).getInt("Extras.GUI_Position", 0));

        // Accepted positions run from 0 to 53. Text that is not a number and values outside that
        // range are refused, and the stored 20 stays.
        assertTrue(run("/daily editor", "click 24", "chat abc").contains("Please enter a valid number!"));
        assertTrue(run("/daily editor", "click 24", "chat 60").contains("Position must be between 0 and 53!"));
        assertTrue(run("/daily editor", "click 24", "chat -1").contains("Position must be between 0 and 53!"));
        assertEquals(20, day(1).getInt("Extras.GUI_Position", 0));
    }

    @Test
    void saveWritesAndReloadsTheRewards() throws Exception {
        // Set only in memory, so the file can show it only if slot 31 writes it; /daily then
        // opening with the new title shows the rewards were reloaded.
        plugin.getConfigManager().getRewards().set("menu.title", "&8Rewards");
        assertTrue(run("click 31").contains("Changes saved successfully!"));
        assertTrue(Files.readString(dataFile("rewards.yml").toPath()).contains("title: '&8Rewards'"));
        assertTrue(run("/daily").contains("open \"Rewards\""));
    }
}
