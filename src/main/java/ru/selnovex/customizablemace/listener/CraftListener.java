/*
 * Replaces vanilla mace crafting with its own version: the craft event is cancelled, ingredients
 * are taken from the grid by hand, and each mace gets the next global number from the data
 * manager. That number is stored in the item's persistent data and, optionally, in its lore. A
 * shared total limit is checked both when the result is shown and when it is taken. After
 * crafting, each number is recorded in history, and an optional broadcast names the player and the
 * first number.
 */
package ru.selnovex.customizablemace.listener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.config.ConfigManager;
import ru.selnovex.customizablemace.mace.MaceWiper;
import ru.selnovex.customizablemace.util.FoliaCompat;
import ru.selnovex.customizablemace.util.Text;

public class CraftListener implements Listener {

    private final CustomizableMace plugin;

    public CraftListener(CustomizableMace plugin) {
        this.plugin = plugin;
    }

    /**
     * ignoreCancelled skips crafts that another handler already refused; cancelling here stops
     * vanilla from consuming ingredients or handing out the plain result.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onCraft(CraftItemEvent event) {
        ConfigManager cfg = plugin.getConfigManager();
        if (!cfg.isEnabled()) return;
        CraftingInventory inv = event.getInventory();
        ItemStack result = inv.getResult();
        if (result == null || result.getType() != Material.MACE) return;
        if (!(event.getWhoClicked() instanceof Player player)) return;

        event.setCancelled(true);

        int maxCrafts = maxCrafts(inv.getMatrix());
        if (maxCrafts <= 0) return;
        // Shift-click makes as many maces as the smallest ingredient stack allows, otherwise one;
        // for example, stacks of 2 and 4 give 2.
        int amount = event.isShiftClick() ? maxCrafts : 1;

        if (cfg.isLimitEnabled()) {
            int total = plugin.getDataManager().getTotal();
            // The whole batch must fit under the limit: with total 9, max 10 and a shift-click of
            // 2, the sum is 11, which is over 10, so nothing is crafted.
            if (total + amount > cfg.getLimitMax()) {
                player.sendMessage(plugin.getLang().t("msg.limit-reached",
                        "%max%", String.valueOf(cfg.getLimitMax()),
                        "%have%", String.valueOf(plugin.getDataManager().getTotal())));
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                return;
            }
        }

        ItemStack[] matrix = inv.getMatrix();
        // Each pass takes one item from every non-empty slot and empties slots that held one; with
        // stacks of 2 and 4 and amount 2, the grid ends up with one empty slot and one stack of 2.
        for (int i = 0; i < amount; i++) {
            for (int j = 0; j < matrix.length; j++) {
                ItemStack it = matrix[j];
                if (it == null || it.getType().isAir()) continue;
                if (it.getAmount() > 1) it.setAmount(it.getAmount() - 1);
                else matrix[j] = null;
            }
        }
        inv.setMatrix(matrix);
        inv.setResult(null);

        // The numbers actually assigned are kept for history and the broadcast, since a craft
        // elsewhere at the same moment may take numbers in between.
        int[] numbers = new int[amount];
        for (int i = 0; i < amount; i++) {
            int number = numbers[i] = plugin.getDataManager().incrementTotal();
            ItemStack mace = createMace(number);
            // Maces that don't fit in the inventory are dropped at the player's feet.
            player.getInventory().addItem(mace).values()
                    .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        }

        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.4f);
        player.updateInventory();
        MaceWiper.invalidate();

        for (int i = 0; i < amount; i++) {
            plugin.getHistoryManager().recordCraft(numbers[i], player.getName());
        }

        if (cfg.isBroadcastEnabled()) {
            // The message is sent once per craft click and carries only the first number of the
            // batch.
            String msg = cfg.getBroadcastMessage()
                    .replace("%player%", player.getName())
                    .replace("%number%", String.valueOf(numbers[0]));
            FoliaCompat.broadcast(plugin, msg);
        }
    }

    @EventHandler
    public void onPrepare(PrepareItemCraftEvent event) {
        ConfigManager cfg = plugin.getConfigManager();
        if (!cfg.isEnabled()) return;
        ItemStack result = event.getInventory().getResult();
        if (result == null || result.getType() != Material.MACE) return;
        if (!cfg.isLimitEnabled()) return;
        // When the total has reached the limit, the result slot is emptied, so the mace can't be
        // taken at all.
        if (plugin.getDataManager().getTotal() >= cfg.getLimitMax()) {
            event.getInventory().setResult(null);
        }
    }

    private int maxCrafts(ItemStack[] matrix) {
        int min = Integer.MAX_VALUE;
        for (ItemStack it : matrix) {
            if (it == null || it.getType().isAir()) continue;
            min = Math.min(min, it.getAmount());
        }
        // An empty grid leaves min at MAX_VALUE, which yields 0 and stops onCraft.
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    private ItemStack createMace(int number) {
        ItemStack mace = new ItemStack(Material.MACE);
        ItemMeta meta = mace.getItemMeta();
        if (meta != null) {
            ConfigManager cfg = plugin.getConfigManager();

            meta.setUnbreakable(cfg.isUnbreakableEnabled());

            if (cfg.isNumberingEnabled()) {
                List<String> lore = new ArrayList<>();
                lore.add(Text.color(cfg.getLoreFormat().replace("%number%", String.valueOf(number))));
                meta.setLore(lore);
            }

            // The number goes into persistent data whether or not lore numbering is on;
            // LocateManager.getNumber reads it back from here.
            meta.getPersistentDataContainer().set(plugin.getNumberKey(),
                    PersistentDataType.INTEGER, number);
            mace.setItemMeta(meta);
        }
        return mace;
    }
}
