/*
 * Starts the plug-in by creating the config, user and reward managers and the editor and menu
 * listeners, which other classes reach through the getters, and leaves saving users at shutdown to
 * the user manager. The placeholder expansions are registered only when PlaceholderAPI is loaded.
 * Commands are routed by argument count and first word, and every reply goes through reply, which
 * adds the prefix and the colours.
 */
package org.prinodor.prinodor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.prinodor.prinodor.gui.RewardEditorGUI;
import org.prinodor.prinodor.gui.RewardMenu;
import org.prinodor.prinodor.listeners.EditorListener;
import org.prinodor.prinodor.listeners.MenuListener;
import org.prinodor.prinodor.managers.ConfigManager;
import org.prinodor.prinodor.managers.RewardManager;
import org.prinodor.prinodor.managers.UserManager;
import org.prinodor.prinodor.placeholders.DailyRewardExpansion;
import org.prinodor.prinodor.placeholders.RxDailyRewardExpansion;
import org.prinodor.prinodor.utils.ColorUtils;

/**
 * Main class: creates the managers and listeners, registers the placeholder expansions, and
 * handles /daily.
 */
public class RxDailyReward extends JavaPlugin {
    private ConfigManager configManager;
    private UserManager userManager;
    private RewardManager rewardManager;
    private EditorListener editorListener;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
        userManager = new UserManager(this);
        rewardManager = new RewardManager(this);
        // Kept in a field, unlike the menu listener, so that getEditorListener can hand it out.
        editorListener = new EditorListener(this);
        Bukkit.getPluginManager().registerEvents(editorListener, this);
        Bukkit.getPluginManager().registerEvents(new MenuListener(this), this);

        // PlaceholderAPI is a soft dependency. The two expansions serve different placeholders.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new DailyRewardExpansion(this).register();
            new RxDailyRewardExpansion(this).register();
        }
    }

    @Override
    public void onDisable() {
        userManager.saveAllUsers();
    }

    /**
     * /daily opens the menu, /daily editor the editor, /daily reset <player> resets a player.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // && binds tighter than ||, so this branch takes either no arguments or exactly one
        // argument equal to editor in any case: /daily Editor opens the editor, while /daily
        // editor x falls through to the usage message.
        if (args.length == 0 || args.length == 1 && args[0].equalsIgnoreCase("editor")) {
            if (!(sender instanceof Player)) {
                reply(sender, configManager.getMessage("players-only"));
            } else if (args.length == 0) {
                new RewardMenu(this, (Player) sender).open();
            } else if (!sender.hasPermission("rxdailyreward.admin")) {
                reply(sender, configManager.getMessage("no-permission"));
            } else {
                new RewardEditorGUI(this, (Player) sender).open();
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("reset")) {
            // The lookup happens before the permission check, but its result is used only after
            // that check. getPlayerExact finds only online players, so an offline name takes the
            // player-not-found branch.
            Player target = Bukkit.getPlayerExact(args[1]);
            if (!sender.hasPermission("rxdailyreward.admin")) {
                reply(sender, configManager.getMessage("no-permission"));
            } else if (target == null) {
                // No Player exists here, so the name as typed fills %player%.
                reply(sender, configManager.getMessage("player-not-found").replace("%player%", args[1]));
            } else {
                userManager.resetProgress(target);
                reply(sender, configManager.getMessage("reset").replace("%player%", target.getName()));
            }
        } else {
            reply(sender, configManager.getMessage("usage"));
        }
        // Always true, so Bukkit never adds the plugin.yml usage text; bad input gets the
        // configured usage message instead.
        return true;
    }

    private void reply(CommandSender sender, String message) {
        // The prefix is joined before colouring, so & codes in both the prefix and the message are
        // translated.
        sender.sendMessage(ColorUtils.color(configManager.getPrefix() + message));
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public RewardManager getRewardManager() {
        return rewardManager;
    }

    public EditorListener getEditorListener() {
        return editorListener;
    }
}
