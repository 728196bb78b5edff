/*
 * Loads and holds two YAML files in the plugin folder: rewards.yml, copied from the bundled
 * resource on first run, and data.yml, created empty if absent. Callers read and change the
 * returned FileConfiguration objects in memory, and nothing reaches disk until saveConfig writes
 * both files. The chat prefix is cached at load and refreshed by reloadConfig. Reloading replaces
 * both objects, so references fetched earlier keep pointing at the old copies.
 */
package org.prinodor.prinodor.managers;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.prinodor.prinodor.RxDailyReward;

public class ConfigManager {
   private final RxDailyReward plugin;
   private FileConfiguration rewards;
   private FileConfiguration data;
   private File rewardsFile;
   private File dataFile;
   private String prefix;

   public ConfigManager(RxDailyReward plugin) {
      this.plugin = plugin;
      this.setupFiles();
   }

   private void setupFiles() {
      if (!this.plugin.getDataFolder().exists()) {
         this.plugin.getDataFolder().mkdir();
      }

      this.rewardsFile = new File(this.plugin.getDataFolder(), "rewards.yml");
      if (!this.rewardsFile.exists()) {
         // The false argument leaves an existing file untouched.
         this.plugin.saveResource("rewards.yml", false);
      }

      this.rewards = YamlConfiguration.loadConfiguration(this.rewardsFile);
      this.dataFile = new File(this.plugin.getDataFolder(), "data.yml");
      if (!this.dataFile.exists()) {
         try {
            this.dataFile.createNewFile();
         } catch (IOException e) {
            // Loading still proceeds after a failure, since loadConfiguration yields an empty
            // configuration for a missing file.
            this.plugin.getLogger().severe("Could not create data.yml!");
         }
      }

      this.data = YamlConfiguration.loadConfiguration(this.dataFile);
      this.prefix = this.rewards.getString("prefix", "&8[&6DailyReward&8] ");
   }

   public void saveConfig() {
      try {
         // Both saves share one try, so if rewards.yml fails to save, data.yml is not attempted.
         this.rewards.save(this.rewardsFile);
         this.data.save(this.dataFile);
      } catch (IOException e) {
         this.plugin.getLogger().severe("Could not save configuration files!");
         e.printStackTrace();
      }

   }

   public void reloadConfig() {
      this.rewards = YamlConfiguration.loadConfiguration(this.rewardsFile);
      this.data = YamlConfiguration.loadConfiguration(this.dataFile);
      this.prefix = this.rewards.getString("prefix", "&8[&6DailyReward&8] ");
   }

   public FileConfiguration getRewards() {
      return this.rewards;
   }

   public FileConfiguration getData() {
      return this.data;
   }

   public String getPrefix() {
      return this.prefix;
   }

   public String getMessage(String path) {
      String message = this.rewards.getString("messages." + path);
      // A missing key returns a visible placeholder naming the path instead of null, so callers
      // can color and send it directly.
      return message != null ? message : "&cMessage not found: " + path;
   }

   public long getCooldown() {
      String type = this.rewards.getString("cooldown.type", "DAILY").toUpperCase();
      // An explicit hours value wins over the type. Example: WEEKLY with no hours gives 168 h =
      // 604,800,000 ms, and the default DAILY gives 24 h = 86,400,000 ms.
      long hours = this.rewards.getLong("cooldown.hours", type.equals("WEEKLY") ? 168L : 24L);
      return hours * 3600000L;
   }

   public boolean isWeeklyCooldown() {
      // Matches in any letter case, like the upper-casing in getCooldown.
      return this.rewards.getString("cooldown.type", "DAILY").equalsIgnoreCase("WEEKLY");
   }

   public boolean isTrackingLoops() {
      return this.rewards.getBoolean("track-loops", true);
   }
}
