/*
 * Handles the admin command. With no arguments, a player gets the main menu and the console gets a
 * usage line. Otherwise the first argument selects reload, locate or info. Every reply comes from
 * the plugin's LangManager, either through t with placeholder and value pairs or through raw. The
 * permission check runs before anything else, and tab completion applies the same permission.
 * locate and info share the number helper, which sends its own error text, so callers only stop on
 * null.
 */
package ru.selnovex.customizablemace.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.selnovex.customizablemace.CustomizableMace;
import ru.selnovex.customizablemace.gui.MainMenu;
import ru.selnovex.customizablemace.lang.LangManager;
import ru.selnovex.customizablemace.mace.HistoryManager;

/**
 * Команда /customizablemace (/cmace): главное меню, перезагрузка,
 * поиск булавы по номеру и её история.
 */
public class MaceCommand implements CommandExecutor, TabCompleter {

    /** Право на команду; объявлено в plugin.yml, по умолчанию у операторов. */
    private static final String PERMISSION = "customizablemace.admin";
    /**
     * Used only for tab completion, in this order. onCommand matches the same names in its switch,
     * so a new subcommand must be added in both places.
     */
    private static final String[] SUBCOMMANDS = {"reload", "locate", "info"};

    /**
     * The language, locate and history managers are fetched from the plugin on each command rather
     * than kept here.
     */
    private final CustomizableMace plugin;

    public MaceCommand(CustomizableMace plugin) {
        this.plugin = plugin;
    }

    /** Разбирает подкоманду; все ответы берутся из LangManager. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        LangManager l = plugin.getLang();
        // This is checked before the argument count, so a player without the permission gets only
        // the refusal, even for the bare command that would open the menu.
        if (!sender.hasPermission(PERMISSION)) {
            sender.sendMessage(l.t("msg.no-permission"));
            return true;
        }
        if (args.length == 0) {
            // The menu needs a player. The console gets the usage text with the typed label filled
            // in, so /cmace and /customizablemace each show their own alias.
            if (sender instanceof Player player) {
                new MainMenu(plugin, player).open();
            } else {
                sender.sendMessage(l.t("msg.console-usage", "%label%", label));
            }
            return true;
        }
        // String switches are case-sensitive, so "RELOAD" falls to the default branch and prints
        // usage.
        switch (args[0]) {
            case "reload" -> {
                plugin.reloadEverything();
                sender.sendMessage(l.t("msg.reloaded"));
            }
            case "locate" -> {
                // null means the helper has already told the sender what was wrong. Returning true
                // keeps Bukkit from adding its own usage message.
                Integer number = number(sender, args, "msg.locate-usage");
                if (number == null) return true;
                // The header goes out before the search, so a missing mace still gets the header
                // followed by the not-found line.
                sender.sendMessage(l.t("msg.locate-header", "%number%", String.valueOf(number)));
                String location = plugin.getLocateManager().findLocation(number);
                sender.sendMessage(location == null
                        ? l.t("msg.locate-not-found")
                        : l.t("msg.locate-owner", "%location%", location));
            }
            case "info" -> {
                Integer number = number(sender, args, "msg.info-usage");
                if (number == null) return true;
                sender.sendMessage(l.t("msg.info-header", "%number%", String.valueOf(number)));
                HistoryManager h = plugin.getHistoryManager();
                // History and location are separate lookups. A number known to history whose item
                // is gone still prints its history, with the location filled from the
                // maces.unknown text.
                if (!h.has(number)) {
                    sender.sendMessage(l.t("msg.info-unknown"));
                    return true;
                }
                String location = plugin.getLocateManager().findLocation(number);
                sender.sendMessage(l.t("msg.info-creator", "%name%", h.getCreator(number)));
                sender.sendMessage(l.t("msg.info-date", "%date%", h.getCreated(number)));
                sender.sendMessage(l.t("msg.info-current-owner", "%name%", h.getOwner(number)));
                sender.sendMessage(l.t("msg.info-location", "%location%",
                        location == null ? l.raw("maces.unknown") : location));
                sender.sendMessage(l.t("msg.info-transfers", "%count%", String.valueOf(h.getTransfers(number))));
            }
            // Players who type an unknown subcommand also get the console usage message.
            default -> sender.sendMessage(l.t("msg.console-usage", "%label%", label));
        }
        // Always true, so every path, including refusals and bad numbers, counts as handled.
        return true;
    }

    /** Номер из args[1]; null, когда игроку уже отправлена подсказка или «не число». */
    private Integer number(CommandSender sender, String[] args, String usageKey) {
        // Only args[1] is read; any further arguments are ignored.
        if (args.length < 2) {
            sender.sendMessage(plugin.getLang().t(usageKey));
            return null;
        }
        try {
            // parseInt accepts signs, so "-1" or "+3" pass here and the managers deal with them. A
            // value beyond int range, such as "99999999999", throws and ends as not-a-number.
            return Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            sender.sendMessage(plugin.getLang().t("msg.not-a-number"));
            return null;
        }
    }

    /** Подкоманды, начинающиеся с набранного; без права — пустой список. */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> out = new ArrayList<>();
        // Only the first word is completed. An empty prefix matches all three names, and "lo"
        // gives just locate.
        if (args.length == 1 && sender.hasPermission(PERMISSION)) {
            for (String sub : SUBCOMMANDS) {
                if (sub.startsWith(args[0])) out.add(sub);
            }
        }
        return out;
    }
}
