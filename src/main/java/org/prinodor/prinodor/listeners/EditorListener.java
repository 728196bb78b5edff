/*
 * Routes clicks in the reward editor, material picker and command-removal menus to the GUI object
 * that owns the open inventory, and turns a player's next chat line into a config edit. A menu
 * registers a pending edit through setEditorState, and the chat handler then uses it up once,
 * whether the input is accepted or rejected. The value is written under rewards.dayN in the
 * rewards config and saved. Pending edits sit in a concurrent map keyed by player UUID, because
 * the async chat handler reads and removes them while menu code writes them.
 */
package org.prinodor.prinodor.listeners;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.prinodor.prinodor.RxDailyReward;
import org.prinodor.prinodor.gui.MaterialSelectorGUI;
import org.prinodor.prinodor.gui.RewardEditorGUI;
import org.prinodor.prinodor.utils.ColorUtils;

public class EditorListener implements Listener {
    private final RxDailyReward plugin;
    /**
     * One pending chat edit per player; a new setEditorState call replaces any earlier one.
     */
    private final Map<UUID, EditorState> playerStates;
    
    public EditorListener(RxDailyReward plugin) {
        this.plugin = plugin;
        this.playerStates = new ConcurrentHashMap<>();
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String title = event.getView().getTitle();
        
        // Menus are matched by their colored title, and the holder check then guards the cast, so
        // another inventory with the same title is ignored.
        if (title.equals(ColorUtils.color("&8Reward Editor"))) {
            if (event.getInventory().getHolder() instanceof RewardEditorGUI) {
                ((RewardEditorGUI) event.getInventory().getHolder()).handleClick(event);
            }
        } else if (title.equals(ColorUtils.color("&8Select Material"))) {
            if (event.getInventory().getHolder() instanceof MaterialSelectorGUI) {
                ((MaterialSelectorGUI) event.getInventory().getHolder()).handleClick(event);
            }
        } else if (title.equals(ColorUtils.color("&8Remove Commands"))) {
            if (event.getInventory().getHolder() instanceof RewardEditorGUI) {
                ((RewardEditorGUI) event.getInventory().getHolder()).handleRemovalClick(event);
            }
        }
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        String title = event.getView().getTitle();
        // Only these two titles clear the pending edit; closing the removal menu leaves it in
        // place.
        if (title.equals(ColorUtils.color("&8Reward Editor")) || 
            title.equals(ColorUtils.color("&8Select Material"))) {
            playerStates.remove(event.getPlayer().getUniqueId());
        }
    }
    
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        EditorState state = playerStates.get(player.getUniqueId());
        
        // Players without a pending edit chat normally; with one, the message is cancelled so the
        // input is not broadcast.
        if (state != null) {
            event.setCancelled(true);
            String input = event.getMessage();
            
            // Typing cancel in any letter case drops the edit without touching the config.
            if (input.equalsIgnoreCase("cancel")) {
                playerStates.remove(player.getUniqueId());
                player.sendMessage(ColorUtils.color("&cEditing cancelled."));
                return;
            }
            
            // Chat arrives on an async thread, so the edit is applied on the main thread, where
            // the menus read and save the same config.
            Bukkit.getScheduler().runTask(plugin, () -> {
                switch (state.getType()) {
                    case DISPLAY_NAME -> setDisplayName(player, state.getDay(), input);
                    case COMMAND -> addCommand(player, state.getDay(), input);
                    case POSITION -> {
                        try {
                            int position = Integer.parseInt(input);
                            // Accepts 0 to 53, the slot range of a six-row chest; for example 54
                            // or -1 is rejected with a message, and the edit is still used up.
                            if (position >= 0 && position <= 53) {
                                setPosition(player, state.getDay(), position);
                            } else {
                                player.sendMessage(ColorUtils.color("&cPosition must be between 0 and 53!"));
                            }
                        } catch (NumberFormatException e) {
                            player.sendMessage(ColorUtils.color("&cPlease enter a valid number!"));
                        }
                    }
                }
            });
            
            // The pending edit is cleared right after scheduling, so exactly one chat line is
            // taken as input, even one that fails validation.
            playerStates.remove(player.getUniqueId());
        }
    }
    
    private void setDisplayName(Player player, int day, String name) {
        // Example: day 3 writes rewards.day3.Display.name, the key RewardManager.getDisplayName
        // checks first.
        String path = "rewards.day" + day + ".Display.name";
        plugin.getConfigManager().getRewards().set(path, name);
        plugin.getConfigManager().saveConfig();
        player.sendMessage(ColorUtils.color(plugin.getConfigManager().getPrefix() + "&aDisplay name for Day " + day + " set to: " + name));
    }
    
    private void addCommand(Player player, int day, String command) {
        String path = "rewards.day" + day + ".RewardCommands";
        // getStringList returns an empty list when the path is absent, so the first command for a
        // day starts a new list; duplicates are appended as-is.
        List<String> commands = plugin.getConfigManager().getRewards().getStringList(path);
        commands.add(command);
        plugin.getConfigManager().getRewards().set(path, commands);
        plugin.getConfigManager().saveConfig();
        player.sendMessage(ColorUtils.color(plugin.getConfigManager().getPrefix() + "&aAdded command for Day " + day + ": " + command));
    }
    
    private void setPosition(Player player, int day, int position) {
        String path = "rewards.day" + day + ".Extras.GUI_Position";
        plugin.getConfigManager().getRewards().set(path, position);
        plugin.getConfigManager().saveConfig();
        player.sendMessage(ColorUtils.color(plugin.getConfigManager().getPrefix() + "&aGUI position for Day " + day + " set to: " + position));
    }
    
    /**
     * Called by the editor menus before they prompt for chat input; day is stored as given and
     * only used to build config paths.
     */
    public void setEditorState(Player player, EditorStateType type, int day) {
        playerStates.put(player.getUniqueId(), new EditorState(type, day));
    }
    
    private static class EditorState {
        private final EditorStateType type;
        private final int day;
        
        public EditorState(EditorStateType type, int day) {
            this.type = type;
            this.day = day;
        }
        
        public EditorStateType getType() {
            return type;
        }
        
        public int getDay() {
            return day;
        }
    }
    
    /**
     * Chooses which setter the next chat line feeds: DISPLAY_NAME and COMMAND take the text
     * verbatim, POSITION parses it as a slot number.
     */
    public enum EditorStateType {
        DISPLAY_NAME,
        COMMAND,
        POSITION
    }
}
