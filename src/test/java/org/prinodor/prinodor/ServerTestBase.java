package org.prinodor.prinodor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/**
 * Starts the stand-in server with the plug-in, as the README's start command does, in a fresh folder.
 */
abstract class ServerTestBase {
    @TempDir
    File folder;
    StandInServer server;
    RxDailyReward plugin;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() throws Exception {
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load();
        plugin = (RxDailyReward) server.getPlugin();
    }

    /**
     * Carries out the actions and returns what the server printed for them.
     */
    String run(String... actions) {
        output.reset();
        for (String action : actions) {
            server.handle(action);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    Player player(String name) {
        return Bukkit.getPlayerExact(name);
    }

    File dataFile(String name) {
        return new File(folder, "plugins/RxDailyReward/" + name);
    }
}
