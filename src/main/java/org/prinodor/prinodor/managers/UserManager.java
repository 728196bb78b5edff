/*
 * Keeps each player's progress in a YAML file under userdata, named by UUID, and caches the loaded
 * configuration in memory after first use. Every setter changes the cached copy and saves that
 * player's file at once, while saveAllUsers writes every cached entry. Progress is made of the
 * current day (default 1), a last-claim time per day, a next-day-available timestamp that gates
 * claims, and a loop counter.
 */
package org.prinodor.prinodor.managers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.prinodor.prinodor.RxDailyReward;

public class UserManager {
   private final RxDailyReward plugin;
   private final Map<UUID, FileConfiguration> userConfigs;
   private final File userDataFolder;

   public UserManager(RxDailyReward plugin) {
      this.plugin = plugin;
      this.userConfigs = new HashMap<>();
      this.userDataFolder = new File(plugin.getDataFolder(), "userdata");
      if (!this.userDataFolder.exists()) {
         this.userDataFolder.mkdirs();
      }

   }

   public FileConfiguration getUserConfig(Player player) {
      UUID uuid = player.getUniqueId();
      // A missing file yields an empty configuration, so a new player reads every default.
      if (!this.userConfigs.containsKey(uuid)) {
         this.loadUserConfig(player);
      }

      return this.userConfigs.get(uuid);
   }

   private void loadUserConfig(Player player) {
      File userFile = new File(this.userDataFolder, player.getUniqueId() + ".yml");
      FileConfiguration userConfig = YamlConfiguration.loadConfiguration(userFile);
      this.userConfigs.put(player.getUniqueId(), userConfig);
   }

   public void saveUserConfig(Player player) {
      UUID uuid = player.getUniqueId();
      // Players whose data was never loaded are skipped, so no empty file is written for them.
      if (this.userConfigs.containsKey(uuid)) {
         File userFile = new File(this.userDataFolder, uuid + ".yml");

         try {
            this.userConfigs.get(uuid).save(userFile);
         } catch (IOException e) {
            this.plugin.getLogger().severe("Could not save user data for " + player.getName());
            e.printStackTrace();
         }

      }
   }

   public void saveAllUsers() {
      for (Map.Entry<UUID, FileConfiguration> entry : this.userConfigs.entrySet()) {
         File userFile = new File(this.userDataFolder, entry.getKey() + ".yml");

         try {
            entry.getValue().save(userFile);
         } catch (IOException e) {
            this.plugin.getLogger().severe("Could not save user data for " + entry.getKey());
            e.printStackTrace();
         }
      }

   }

   public int getCurrentDay(Player player) {
      return this.getUserConfig(player).getInt("current-day", 1);
   }

   public void setCurrentDay(Player player, int day) {
      FileConfiguration config = this.getUserConfig(player);
      config.set("current-day", day);
      this.saveUserConfig(player);
   }

   public long getLastClaim(Player player, int day) {
      return this.getUserConfig(player).getLong("last-claim." + day, 0L);
   }

   public void setLastClaim(Player player, int day, long time) {
      FileConfiguration config = this.getUserConfig(player);
      config.set("last-claim." + day, time);
      if (day < 7) {
         // Only claims of days 1 to 6 set the gate. Example: claiming day 2 at time T with the
         // default 24-hour cooldown sets next-day-available to T + 86,400,000, the earliest moment
         // day 3 can be claimed.
         config.set("next-day-available", time + this.plugin.getConfigManager().getCooldown());
      }

      this.saveUserConfig(player);
   }

   public boolean canClaimDay(Player player, int day) {
      // Day 1 needs no wait, so once a day 7 claim resets the cycle the next loop can start at
      // once; other days must be the current day and past next-day-available.
      if (day == 1) {
         return true;
      } else {
         int currentDay = this.getCurrentDay(player);
         if (day != currentDay) {
            return false;
         } else {
            long nextDayAvailable = this.getUserConfig(player).getLong("next-day-available", 0L);
            return System.currentTimeMillis() >= nextDayAvailable;
         }
      }
   }

   public long getTimeUntilNextClaim(Player player, int day) {
      if (day == 1) {
         return 0L;
      } else {
         int currentDay = this.getCurrentDay(player);
         if (day != currentDay) {
            return 0L;
         } else {
            long nextDayAvailable = this.getUserConfig(player).getLong("next-day-available", 0L);
            // Clamped at zero so a gate in the past reports no wait rather than a negative time;
            // day 1 and mismatched days also report zero.
            return Math.max(0L, nextDayAvailable - System.currentTimeMillis());
         }
      }
   }

   public int getLoopCount(Player player) {
      return this.getUserConfig(player).getInt("loop-count", 0);
   }

   public void setLoopCount(Player player, int count) {
      FileConfiguration config = this.getUserConfig(player);
      config.set("loop-count", count);
      this.saveUserConfig(player);
   }

   public void resetProgress(Player player) {
      FileConfiguration config = this.getUserConfig(player);
      config.set("current-day", 1);
      config.set("loop-count", 0);
      // Zeroing the gate and every last-claim entry lets the reset player claim at once;
      // last-claim keys are overwritten with 0 rather than removed.
      config.set("next-day-available", 0);

      for(int i = 1; i <= 7; ++i) {
         config.set("last-claim." + i, 0);
      }

      this.saveUserConfig(player);
   }
}
