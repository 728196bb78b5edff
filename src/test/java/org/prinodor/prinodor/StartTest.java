/*
 * Checks that enabling creates rewards.yml, data.yml and the userdata folder, and that both
 * listeners and both expansions answer. It also checks that stopping the server writes a change
 * held only in memory to the player's userdata file, which is named by UUID.
 */
package org.prinodor.prinodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTestBase {

    @Test
    void enableRegistersEverythingAndDisableSavesLoadedPlayers() throws Exception {
        assertTrue(Files.readString(dataFile("rewards.yml").toPath()).contains("RewardCommands"));
        assertTrue(dataFile("data.yml").isFile());
        assertTrue(dataFile("userdata").isDirectory());

        // MenuListener cancels the drag, EditorListener the click, and both expansions answer.
        assertTrue(run("player Steve op", "/daily", "drag 3").contains("drag 3: cancelled"));
        assertTrue(run("/daily editor", "click 12").contains("click 12: cancelled"));
        assertEquals("1 1\n", run("papi %rxdaily_current_day% %rxdailyreward_currentday%"));

        // Set only in memory, so finding it in the file proves that disabling saved it.
        plugin.getUserManager().getUserConfig(player("Steve")).set("loop-count", 5);
        server.stop();
        String saved = Files.readString(dataFile("userdata/" + player("Steve").getUniqueId() + ".yml").toPath());
        assertTrue(saved.contains("loop-count: 5"));
    }
}
