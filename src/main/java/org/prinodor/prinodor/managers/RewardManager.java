/*
 * Grants and describes the per-day rewards configured under rewards.dayN. giveReward runs the
 * day's command list as the console, then records the claim and advances the player's day through
 * UserManager. Day 7 wraps back to day 1 and can bump a loop counter. getDisplayName and
 * previewReward read the same sections without changing anything, falling back to defaults when a
 * day or key is missing.
 */
package org.prinodor.prinodor.managers;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.prinodor.prinodor.RxDailyReward;
import org.prinodor.prinodor.utils.ColorUtils;

public class RewardManager {
   private final RxDailyReward plugin;

   public RewardManager(RxDailyReward plugin) {
      this.plugin = plugin;
   }

   public void giveReward(Player player, int day) {
      try {
         ConfigurationSection daySection = this.plugin.getConfigManager().getRewards().getConfigurationSection("rewards.day" + day);
         // A missing section returns before any command runs or progress is recorded, so the
         // player stays on the same day.
         if (daySection == null) {
            player.sendMessage(ColorUtils.color(this.plugin.getConfigManager().getPrefix() + "&cError: Invalid day configuration!"));
            return;
         }

         List<String> commands = daySection.getStringList("RewardCommands");

         // Each command has its own try, so a failing command is logged and the rest still run;
         // progress is recorded even if every command fails.
         for (String command : commands) {
            try {
               // %player% is replaced first; PlaceholderAPI placeholders are expanded only when
               // that plugin is loaded.
               command = command.replace("%player%", player.getName());
               if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
                  command = PlaceholderAPI.setPlaceholders(player, command);
               }

               Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            } catch (Exception e) {
               this.plugin.getLogger().warning("Error executing command '" + command + "': " + e.getMessage());
            }
         }

         // The claim time is stored for the claimed day, and setLastClaim also sets the next
         // cooldown gate, except after day 7.
         this.plugin.getUserManager().setLastClaim(player, day, System.currentTimeMillis());
         // Example: claiming day 6 moves the player to day 7; claiming day 7 moves them to day 1
         // and, with track-loops on (the default), raises loop-count by one.
         if (day < 7) {
            this.plugin.getUserManager().setCurrentDay(player, day + 1);
         } else {
            this.plugin.getUserManager().setCurrentDay(player, 1);
            if (this.plugin.getConfigManager().isTrackingLoops()) {
               int currentLoop = this.plugin.getUserManager().getLoopCount(player);
               this.plugin.getUserManager().setLoopCount(player, currentLoop + 1);
            }
         }

         // A claim changes only the player's file, which the setters above already saved, so
         // rewards.yml is not rewritten from the copy in memory.
         String rewardName = this.getDisplayName(day);
         player.sendMessage(ColorUtils.color(this.plugin.getConfigManager().getPrefix() + "&aYou have claimed the &6" + rewardName + " &areward!"));
         player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0F, 1.0F);
      } catch (Exception e) {
         this.plugin.getLogger().severe("Error giving reward for day " + day + ": " + e.getMessage());
         e.printStackTrace();
         player.sendMessage(ColorUtils.color(this.plugin.getConfigManager().getPrefix() + "&cAn error occurred while giving your reward. Please contact an administrator."));
      }

   }

   public String getDisplayName(int day) {
      ConfigurationSection daySection = this.plugin.getConfigManager().getRewards().getConfigurationSection("rewards.day" + day);
      if (daySection != null) {
         ConfigurationSection display = daySection.getConfigurationSection("Display");
         // Name lookup order is Display.name, which the editor writes, then RewardName, then "Day
         // N"; for example day 4 with neither key gives "Day 4".
         if (display != null && display.contains("name")) {
            return display.getString("name");
         } else {
            return daySection.getString("RewardName", "Day " + day);
         }
      } else {
         return "Day " + day;
      }
   }

   public String getRewardDescription(int day) {
      ConfigurationSection daySection = this.plugin.getConfigManager().getRewards().getConfigurationSection("rewards.day" + day);
      if (daySection != null) {
         List<String> commands = daySection.getStringList("RewardCommands");
         if (!commands.isEmpty()) {
            StringBuilder description = new StringBuilder();

            for (String command : commands) {
               // Example: commands "give %player% diamond 1" and "eco give %player% 100" yield two
               // bullet lines with placeholders unexpanded; trim drops the final newline.
               description.append("• ").append(command).append("\n");
            }

            return description.toString().trim();
         }
      }

      return "No rewards configured";
   }

   public void previewReward(Player player, int day) {
      ConfigurationSection daySection = this.plugin.getConfigManager().getRewards().getConfigurationSection("rewards.day" + day);
      if (daySection == null) {
         player.sendMessage(ColorUtils.color(this.plugin.getConfigManager().getPrefix() + "&cError: Invalid day configuration!"));
      } else {
         // Strikethrough spaces draw a horizontal rule above and below the preview.
         player.sendMessage(ColorUtils.color("&8&m                                                "));
         player.sendMessage(ColorUtils.color("&6Day " + day + " Reward Preview:"));
         player.sendMessage(ColorUtils.color("&7Display Name: &f" + this.getDisplayName(day)));
         player.sendMessage(ColorUtils.color("&7Icon: &f" + daySection.getString("RewardIcon", "GRASS_BLOCK")));
         List<String> commands = daySection.getStringList("RewardCommands");
         if (!commands.isEmpty()) {
            player.sendMessage(ColorUtils.color("&7Commands:"));

            for (String cmd : commands) {
               player.sendMessage(ColorUtils.color("&7• &f" + cmd));
            }
         } else {
            player.sendMessage(ColorUtils.color("&7Commands: &cNone"));
         }

         ConfigurationSection extras = daySection.getConfigurationSection("Extras");
         // Same default as the menu listener: day N falls back to slot N + 10.
         int position = extras != null ? extras.getInt("GUI_Position", day + 10) : day + 10;
         player.sendMessage(ColorUtils.color("&7GUI Position: &f" + position));
         player.sendMessage(ColorUtils.color("&8&m                                                "));
      }
   }
}
