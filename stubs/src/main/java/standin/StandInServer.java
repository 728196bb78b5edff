/*
 * Stand-in for a Minecraft server, the host of the plug-in, not a rebuilt one: it loads the plug-in
 * from its plugin.yml, keeps the players, fires the inventory and chat events, runs the plug-in's
 * commands and records the rest, and lets a person act as a player, one action a line on standard
 * input. Everything a player receives, and every inventory that opens, is printed.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private static final String ACTIONS = "actions: player NAME [op], /COMMAND, click N, rightclick N, drag N, look, close,"
            + " chat TEXT, papi TEXT, console COMMAND, stop";
    private static StandInServer current;

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<String> commandsRun = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            say("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;
    private Player player;

    /**
     * The server keeps its files in folder; the newest server is the one Bukkit answers for.
     */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        current = this;
        // A plug-in named PlaceholderAPI is always listed, so a lookup for it succeeds without
        // that plug-in being installed.
        pluginManager.addPlugin(() -> "PlaceholderAPI");
    }

    public static StandInServer get() {
        return current;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out);
        server.load();
        server.say(ACTIONS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && server.handle(line); line = in.readLine()) {
        }
        server.stop();
    }

    /**
     * Reads plugin.yml from the classpath, creates the main class, gives it plugins/NAME as its data
     * folder and enables it.
     */
    public void load() throws Exception {
        Map<String, Object> yaml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yaml = new Yaml().load(Objects.requireNonNull(in, "no plugin.yml on the classpath"));
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yaml);
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getName()));
        pluginManager.addPlugin(plugin);
        say("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        say("Enabled " + description.getName());
    }

    public void stop() {
        say("Disabling " + plugin.getName());
        plugin.onDisable();
        say("Disabled " + plugin.getName());
    }

    /**
     * Carries out one action for the current player; false on stop.
     */
    public boolean handle(String line) {
        String[] words = line.trim().split(" ", 2);
        String action = words[0];
        String rest = words.length > 1 ? words[1].trim() : "";
        InventoryView view = player == null ? null : player.getOpenInventory();
        try {
            if (action.equals("stop")) {
                return false;
            } else if (action.isEmpty()) {
                return true;
            } else if (action.equals("player") && !rest.isEmpty()) {
                String[] names = rest.split(" ");
                player = players.computeIfAbsent(names[0], Player::new);
                if (names.length > 1 && names[1].equals("op")) {
                    player.setOp(true);
                }
                say("playing as " + player.getName());
            } else if (action.equals("console")) {
                dispatch(console, rest);
            } else if (player == null) {
                say("no player yet: player NAME [op]");
            } else if (action.startsWith("/")) {
                dispatch(player, line.trim().substring(1));
            } else if (action.equals("chat")) {
                // The chat event is fired here on the thread that reads input, while a real server
                // usually fires it off the main thread.
                if (!call(new AsyncPlayerChatEvent(player, rest)).isCancelled()) {
                    say("<" + player.getName() + "> " + rest);
                }
            } else if (action.equals("papi")) {
                say(PlaceholderAPI.setPlaceholders(player, rest));
            } else if (!List.of("click", "rightclick", "drag", "look", "close").contains(action)) {
                say(ACTIONS);
            } else if (view == null) {
                say("no inventory open");
            } else if (action.equals("look")) {
                show(view);
            } else if (action.equals("close")) {
                player.closeInventory();
            } else {
                int slot = Integer.parseInt(rest);
                Event event = call(action.equals("drag") ? new InventoryDragEvent(view)
                        : new InventoryClickEvent(view, slot, action.equals("rightclick")));
                say(action + " " + slot + (event.isCancelled() ? ": cancelled" : ": not cancelled"));
            }
        } catch (NumberFormatException e) {
            say("not a slot number: " + rest);
        }
        scheduler.tick();
        return true;
    }

    private Event call(Event event) {
        pluginManager.callEvent(event);
        return event;
    }

    /**
     * Runs the plug-in's command when the first word is one in its plugin.yml; the server's own
     * commands are not rebuilt, so any other line is recorded and printed as run.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        // A command matches only by its lowercased key in plugin.yml; aliases and command
        // permissions, which Bukkit honours, are not checked.
        if (plugin != null && plugin.getDescription().getCommands().containsKey(words[0].toLowerCase())) {
            // A false result is returned without printing the command's usage message, which
            // Bukkit would send to the sender.
            return plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        commandsRun.add(commandLine);
        say("server ran: " + commandLine);
        return true;
    }

    /**
     * Prints the title and the filled slots; neighbouring slots that hold the same item share a line.
     */
    public void show(InventoryView view) {
        Inventory inventory = view.getTopInventory();
        say("[" + view.getPlayer().getName() + "] open \"" + view.getTitle() + "\" (" + inventory.getSize() + " slots)");
        for (int first = 0, last; first < inventory.getSize(); first = last + 1) {
            String item = describe(inventory.getItem(first));
            for (last = first; last + 1 < inventory.getSize() && Objects.equals(item, describe(inventory.getItem(last + 1))); last++) {
            }
            if (item != null) {
                say("  " + (first == last ? "" + first : first + "-" + last) + ": " + item);
            }
        }
    }

    private static String describe(ItemStack item) {
        if (item == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(item.getType().name());
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            if (meta.getDisplayName() != null) {
                text.append(" \"").append(meta.getDisplayName()).append('"');
            }
            if (meta.hasEnchants()) {
                text.append(" (glowing)");
            }
            if (meta.getLore() != null) {
                meta.getLore().forEach(line -> text.append(" | ").append(line.replace("\n", " / ")));
            }
        }
        return text.toString();
    }

    public void say(String line) {
        out.println(ChatColor.stripColor(line));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public PlaceholderExpansion getExpansion(String identifier) {
        return expansions.get(identifier.toLowerCase());
    }

    public boolean addExpansion(PlaceholderExpansion expansion) {
        return expansions.putIfAbsent(expansion.getIdentifier().toLowerCase(), expansion) == null;
    }

    /**
     * The server's own commands that were run, in order.
     */
    public List<String> getCommandsRun() {
        return commandsRun;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
