/*
 * Captures a player's next chat line while the input manager holds a pending request for them, and
 * cancels it so it never reaches chat. It then applies the line on the player's own scheduler
 * context, as either the broadcast text or the lore format, and reopens the main menu. Leaving the
 * server drops the pending request.
 */
package ru.selnovex.customizablemace.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.gui.MainMenu;
import ru.selnovex.customizablemace.input.ChatInputManager;
import ru.selnovex.customizablemace.util.FoliaCompat;

/**
 * Перехватывает следующие сообщения в чате для активных сессий ввода. Событие
 * асинхронное, поэтому дальнейшую работу (изменение конфига, повторное
 * открытие меню) переносим на контекст игрока через FoliaCompat.
 */
public class ChatInputListener implements Listener {

    private final CustomizableMace plugin;

    public ChatInputListener(CustomizableMace plugin) {
        this.plugin = plugin;
    }

    /**
     * LOWEST runs this handler before handlers at higher priorities, so the message is cancelled
     * before they act on it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        ChatInputManager.Type type = plugin.getChatInputManager().get(player.getUniqueId());
        if (type == null) return;

        event.setCancelled(true);
        String msg = event.getMessage();

        // The request type and the message are read on the async chat thread; the config change
        // and menu opening happen inside the scheduled task.
        FoliaCompat.runTask(plugin, player, () -> {
            if (msg.equalsIgnoreCase("отмена") || msg.equalsIgnoreCase("cancel")) {
                plugin.getChatInputManager().clear(player.getUniqueId());
                player.sendMessage(plugin.getLang().t("msg.cancelled"));
                new MainMenu(plugin, player).open();
                return;
            }

            if (type == ChatInputManager.Type.BROADCAST_MESSAGE) {
                plugin.getConfigManager().setBroadcastMessage(msg);
            } else {
                plugin.getConfigManager().setLoreFormat(msg);
            }
            // Once cleared, the player's next chat line goes to chat normally again.
            plugin.getChatInputManager().clear(player.getUniqueId());
            player.sendMessage(plugin.getLang().t("msg.saved"));
            new MainMenu(plugin, player).open();
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getChatInputManager().clear(event.getPlayer().getUniqueId());
    }
}
