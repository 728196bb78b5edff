/*
 * Makes the configured daily-rewards menu read-only and turns a click on a day's slot into a claim
 * attempt. A click's raw slot is mapped back to a day by scanning days 1 to 7 and comparing
 * against each day's configured or default position. handleDayClick then compares that day with
 * the player's current day from UserManager. Only the current day, once its cooldown has passed,
 * reaches RewardManager.giveReward; every other case ends in a message and an error sound. Both
 * handlers log and report exceptions instead of letting them escape the event.
 */
package org.prinodor.prinodor.listeners;

import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.prinodor.prinodor.RxDailyReward;
import org.prinodor.prinodor.utils.ColorUtils;
import org.prinodor.prinodor.utils.TimeUtils;

public class MenuListener implements Listener {
   private final RxDailyReward plugin;

   public MenuListener(RxDailyReward plugin) {
      this.plugin = plugin;
   }

   @EventHandler
   public void onInventoryClick(InventoryClickEvent event) {
      String title = event.getView().getTitle();
      // The title is read from the rewards config on every event, so a reloaded title applies at
      // once; it must equal the colored title the menu was opened with.
      String menuTitle = ColorUtils.color(this.plugin.getConfigManager().getRewards().getString("menu.title", "&8Daily Rewards"));
      if (title.equals(menuTitle)) {
         // Cancelled before any other check so no item can be taken or placed, even for non-player
         // or out-of-range clicks.
         event.setCancelled(true);
         if (!(event.getWhoClicked() instanceof Player)) {
            return;
         }

         Player player = (Player)event.getWhoClicked();
         int slot = event.getRawSlot();
         // Raw slots at or past the menu size belong to the player's own inventory, and negative
         // slots come from clicks outside the window; both are ignored.
         if (slot < 0 || slot >= event.getInventory().getSize()) {
            return;
         }

         try {
            int currentDay = this.plugin.getUserManager().getCurrentDay(player);

            // Days without a config section are skipped, and the first day whose position equals
            // the slot wins, so when two days share a slot the lower day is used.
            for(int day = 1; day <= 7; ++day) {
               ConfigurationSection daySection = this.plugin.getConfigManager().getRewards().getConfigurationSection("rewards.day" + day);
               if (daySection != null) {
                  // Without a configured slot, day N sits at slot N + 10
                  ConfigurationSection extras = daySection.getConfigurationSection("Extras");
                  int position = extras != null ? extras.getInt("GUI_Position", day + 10) : day + 10;
                  if (slot == position) {
                     this.handleDayClick(player, day, currentDay);
                     return;
                  }
               }
            }
         } catch (Exception e) {
            this.plugin.getLogger().severe("Error handling inventory click: " + e.getMessage());
            e.printStackTrace();
            player.sendMessage(ColorUtils.color(this.plugin.getConfigManager().getPrefix() + "&cAn error occurred. Please try again later."));
            this.playErrorSound(player);
         }

      }
   }

   private void handleDayClick(Player player, int clickedDay, int currentDay) {
      try {
         // Example: with current day 3, clicking day 2 reports it as claimed and clicking day 5
         // asks for day 3 first; only day 3 goes on to the cooldown check.
         if (clickedDay < currentDay) {
            player.sendMessage(ColorUtils.color(this.plugin.getConfigManager().getPrefix() + "&cYou've already claimed this reward!"));
            this.playErrorSound(player);
         } else if (clickedDay > currentDay) {
            player.sendMessage(ColorUtils.color(this.plugin.getConfigManager().getPrefix() + "&cYou must claim Day " + currentDay + " first!"));
            this.playErrorSound(player);
         } else if (this.plugin.getUserManager().canClaimDay(player, currentDay)) {
            this.plugin.getRewardManager().giveReward(player, currentDay);
            this.playSuccessSound(player);
            player.closeInventory();
         } else {
            long timeLeft = this.plugin.getUserManager().getTimeUntilNextClaim(player, currentDay);
            String timeString = TimeUtils.formatTime(timeLeft);
            player.sendMessage(ColorUtils.color(this.plugin.getConfigManager().getPrefix() + "&cPlease wait " + timeString + " before claiming again!"));
            this.playErrorSound(player);
         }
      } catch (Exception e) {
         this.plugin.getLogger().severe("Error handling day click: " + e.getMessage());
         e.printStackTrace();
         player.sendMessage(ColorUtils.color(this.plugin.getConfigManager().getPrefix() + "&cAn error occurred while processing your reward. Please contact an administrator."));
         this.playErrorSound(player);
      }

   }

   private void playSuccessSound(Player player) {
      try {
         player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0F, 1.0F);
      } catch (Exception e) {
         this.plugin.getLogger().warning("Could not play success sound: " + e.getMessage());
      }

   }

   private void playErrorSound(Player player) {
      try {
         player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
      } catch (Exception e) {
         this.plugin.getLogger().warning("Could not play error sound: " + e.getMessage());
      }

   }

   @EventHandler
   public void onInventoryDrag(InventoryDragEvent event) {
      String title = event.getView().getTitle();
      String menuTitle = ColorUtils.color(this.plugin.getConfigManager().getRewards().getString("menu.title", "&8Daily Rewards"));
      if (title.equals(menuTitle)) {
         event.setCancelled(true);
      }

   }

   @EventHandler
   public void onInventoryClose(InventoryCloseEvent event) {
   }
}
