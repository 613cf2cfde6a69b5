/*
 * Holds every user-facing string of the plugin in two in-memory tables, one Russian and one
 * English, filled once when the class loads. Callers ask for a key through raw or t, and each
 * lookup checks the configured language again through map(), so a language change in the config
 * applies to the next message without rebuilding anything. The t method substitutes placeholder
 * pairs into the chosen template and only then turns '&' colour codes into chat colours. A key
 * that neither lookup finds comes back as the key text itself rather than failing, so a typo shows
 * up visibly in menus and chat.
 */
package ru.selnovex.customizablemace.lang;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;

import ru.selnovex.customizablemace.CustomizableMace;

/**
 * Two languages baked into code (RU / EN). The language is read from the
 * config; anything other than "en" falls back to Russian.
 */
public class LangManager {

    /**
     * Kept only to reach the config manager on every lookup; nothing else in this class uses the
     * plugin.
     */
    private final CustomizableMace plugin;

    /**
     * Russian table, and also the table used for any configured language other than exactly "en".
     * It is static, so every LangManager instance shares the same entries; the only writes happen
     * in the static block below.
     */
    private static final Map<String, String> RU = new HashMap<>();
    /**
     * English table, chosen only when the configured language equals "en" exactly, so "EN" or
     * "english" still get Russian.
     */
    private static final Map<String, String> EN = new HashMap<>();

    static {
        // ---- main menu ----
        RU.put("main.title", "&6CustomizableMace &8• &fГлавное меню");
        // Values keep '&' colour codes and %name% tokens as plain text; t replaces the tokens
        // first and translates colours last. So a substituted value that itself contains '&' codes
        // will also be coloured.
        RU.put("main.info.name", "&e&lИнформация");
        // %crafted% is not filled here; the caller passes "%crafted%" and its value as a pair to
        // t.
        RU.put("main.info.line1", "&7Скрафчено булав: &e%crafted%");
        RU.put("main.info.line2", "&7На сервере сейчас: &e%count%");
        RU.put("main.plugin.on", "&a■ Плагин включён");
        RU.put("main.plugin.off", "&c■ Плагин выключен");
        RU.put("main.plugin.lore", "&7Выключает всю логику плагина.");
        RU.put("main.recipe.name", "&6Кастомный крафт булавы");
        // The language button's label comes from whichever table is active, so it always names the
        // current language, for example "Русский" while map() returns RU.
        RU.put("main.lang.name", "&fЯзык: &eРусский");
        RU.put("main.lang.lore", "&eЛКМ — переключить (RU / EN)");
        RU.put("main.numbering.on", "&a■ Номера на булавах: ВКЛ");
        RU.put("main.numbering.off", "&c■ Номера на булавах: ВЫКЛ");
        // %format% stands for the numbering lore template; that template can carry its own
        // %number% token, which t does not expand unless the caller also passes a "%number%" pair.
        RU.put("main.numbering.format", "&7Лор: &f%format%");
        RU.put("main.limit.on", "&a■ Лимит булав: ВКЛ");
        RU.put("main.limit.off", "&c■ Лимит булав: ВЫКЛ");
        RU.put("main.limit.max", "&7Всего можно скрафтить: &e%max%");
        RU.put("main.limit.count", "&7На сервере сейчас: &e%count%");
        RU.put("main.broadcast.on", "&a■ Оповещение в чат: ВКЛ");
        RU.put("main.broadcast.off", "&c■ Оповещение в чат: ВЫКЛ");
        RU.put("main.broadcast.text", "&7Текст: &f%text%");
        RU.put("main.reload.name", "&bПерезагрузить конфиг");
        RU.put("main.reload.lore", "&7Перечитать файлы и рецепты.");
        RU.put("main.brand.lore", "&7Версия: &f1.1.0 &8• &7_MaceDev_");
        RU.put("main.reset.name", "&fОбнулить счётчик");
        RU.put("main.reset.lore", "&7Номера начнутся заново с #1.");
        RU.put("main.wipe.name", "&cУдалить все булавы на сервере");
        RU.put("main.wipe.lore1", "&7Заберёт булавы у игроков,");
        RU.put("main.wipe.lore2", "&7из сундуков, рамок и дропа.");
        RU.put("main.unbreakable.on", "&a■ Неломаемость: ВКЛ");
        RU.put("main.unbreakable.off", "&c■ Неломаемость: ВЫКЛ");
        RU.put("main.unbreakable.lore", "&7Новые булавы будут неломаемыми.");
        RU.put("main.maces.name", "&eБулавы на сервере");
        RU.put("main.maces.lore1", "&7Список всех булав, которые");
        RU.put("main.maces.lore2", "&7сейчас есть на сервере.");

        // ---- maces list menu ----
        RU.put("maces.title", "&e&lБулавы на сервере");
        RU.put("maces.count", "&7Найдено булав: &e%count%");
        RU.put("maces.prev", "&eПредыдущая страница");
        RU.put("maces.next", "&eСледующая страница");
        // Takes two placeholders. Calling t("maces.page", "%page%", "2", "%max%", "5") yields
        // "&fСтраница: &e2&f/&e5" before colour translation.
        RU.put("maces.page", "&fСтраница: &e%page%&f/&e%max%");
        RU.put("maces.location", "&7Где: &f%where%");
        RU.put("maces.world", "&7Мир: &f%world%");
        RU.put("maces.coords", "&7Координаты: &f%coords%");
        RU.put("maces.unknown", "&cнеизвестно");
        RU.put("maces.hint", "&eЛКМ — открыть меню булавы");
        RU.put("detail.teleport.name", "&aТелепортироваться");
        RU.put("detail.teleport.lore", "&7Переместиться к булаве.");
        RU.put("detail.teleport.unavailable", "&cКоординаты неизвестны.");
        RU.put("detail.delete.name", "&cУдалить булаву");
        RU.put("detail.delete.lore", "&7Удалит эту булаву с сервера.");
        // The same %number% token appears in several confirm and message keys, so one ("%number%",
        // n) pair fills any of them.
        RU.put("confirm.teleport", "&eТелепортироваться к булаве #%number%?");
        RU.put("confirm.mace-delete", "&eУдалить булаву #%number%?");
        RU.put("msg.mace-deleted", "&aБулава #%number% удалена.");
        RU.put("msg.mace-not-found", "&cБулава #%number% не найдена на сервере.");
        RU.put("confirm.reset", "&eОбнулить счётчик скрафченных булав?");
        RU.put("confirm.wipe", "&eУдалить ВСЕ булавы на сервере?");
        RU.put("confirm.hint", "&7Действие нельзя отменить!");
        RU.put("btn.confirm", "&c&lПОДТВЕРДИТЬ");
        RU.put("btn.cancel", "&aОтмена");
        RU.put("msg.counter-reset", "&aСчётчик скрафченных булав обнулён.");
        RU.put("msg.wipe-done", "&aУдалено булав: &e%count%");

        // ---- mace limit menu ----
        RU.put("limits.title", "&6CustomizableMace &8• &fЛимит булав");
        RU.put("limits.note", "&8Лимит считается по счётчику скрафченных.");
        RU.put("limits.info.name", "&e&lЛимит булав");
        RU.put("limits.minus10", "&c-10");
        RU.put("limits.minus1", "&c-1");
        RU.put("limits.plus1", "&a+1");
        RU.put("limits.plus10", "&a+10");
        RU.put("limits.toggle.on", "&a■ Лимит: ВКЛ");
        RU.put("limits.toggle.off", "&c■ Лимит: ВЫКЛ");

        // ---- recipe editor ----
        RU.put("recipe.title", "&6CustomizableMace &8• &fРедактор крафта");
        RU.put("recipe.save.name", "&aСохранить рецепт");
        RU.put("recipe.save.lore1", "&7Текущая сетка станет рецептом.");
        RU.put("recipe.save.lore2", "&7Кол-во предметов в клетке = расход.");
        RU.put("recipe.clear.name", "&cОчистить сетку");
        RU.put("recipe.toggle.on", "&a■ Кастомный крафт: ВКЛ");
        RU.put("recipe.toggle.off", "&c■ Кастомный крафт: ВЫКЛ");
        RU.put("recipe.toggle.lore1", "&7При выключении действует");
        RU.put("recipe.toggle.lore2", "&7ванильный рецепт булавы.");
        RU.put("recipe.preview", "&8Предпросмотр результата");

        // ---- common hints ----
        RU.put("btn.left.toggle", "&eЛКМ — вкл/выкл");
        RU.put("btn.right.edit", "&eПКМ — изменить текст (в чате)");
        RU.put("btn.right.menu", "&eПКМ — открыть настройки");
        RU.put("btn.left.open", "&eЛКМ — открыть");
        RU.put("btn.close", "&cЗакрыть");
        RU.put("btn.back", "&eНазад");
        RU.put("status.on", "&7Статус: &aВКЛ");
        RU.put("status.off", "&7Статус: &cВЫКЛ");

        // ---- messages ----
        RU.put("msg.reloaded", "&aКонфигурация перезагружена.");
        RU.put("msg.no-permission", "&cУ вас нет прав на это!");
        // %label% lets the caller show the command alias that was actually typed.
        RU.put("msg.console-usage",
                "&cИспользование: &f/%label% [reload] [locate <номер>] [info <номер>]");
        RU.put("msg.saved", "&aСохранено!");
        RU.put("msg.cancelled", "&cОтменено.");
        // The %player% and %number% text inside this hint is only replaced if the caller passes
        // pairs for those exact tokens.
        RU.put("msg.input.broadcast",
                "&aВведите текст оповещения в чат &7(%player%, %number% | 'отмена' — отмена)");
        RU.put("msg.input.lore",
                "&aВведите формат номера в чат &7(%number% | 'отмена' — отмена)");
        RU.put("msg.limit-reached",
                "&cДостигнут лимит булав! Максимум: &e%max%");
        RU.put("msg.recipe-saved", "&aРецепт сохранён и активирован!");
        RU.put("msg.grid-cleared", "&aСетка очищена. Не забудьте сохранить!");
        RU.put("msg.grid-full", "&cСетка заполнена!");
        RU.put("msg.too-many", "&cСлишком много разных предметов!");
        RU.put("msg.locate-header", "&6Поиск булавы #%number%");
        RU.put("msg.locate-owner", "&7Местоположение: &e%location%");
        RU.put("msg.locate-not-found", "&cМестоположение неизвестно");
        RU.put("msg.locate-usage", "&cИспользование: /cmace locate <номер>");
        RU.put("msg.info-usage", "&cИспользование: /cmace info <номер>");
        RU.put("msg.not-a-number", "&cНомер должен быть числом!");
        RU.put("msg.info-header", "&6Информация о булаве #%number%");
        RU.put("msg.info-creator", "&7Создатель: &e%name%");
        RU.put("msg.info-date", "&7Дата создания: &e%date%");
        RU.put("msg.info-current-owner", "&7Текущий владелец: &e%name%");
        RU.put("msg.info-location", "&7Местоположение: &e%location%");
        RU.put("msg.info-transfers", "&7Передач: &e%count%");
        RU.put("msg.info-unknown", "&7Информация не найдена.");

        // ============================ English ============================
        EN.put("main.title", "&6CustomizableMace &8• &fMain Menu");
        EN.put("main.info.name", "&e&lInformation");
        EN.put("main.info.line1", "&7Maces crafted: &e%crafted%");
        EN.put("main.info.line2", "&7Currently on server: &e%count%");
        EN.put("main.plugin.on", "&a■ Plugin enabled");
        EN.put("main.plugin.off", "&c■ Plugin disabled");
        EN.put("main.plugin.lore", "&7Turns off all plugin logic.");
        EN.put("main.recipe.name", "&6Custom Mace Recipe");
        EN.put("main.lang.name", "&fLanguage: &eEnglish");
        EN.put("main.lang.lore", "&eLMB — switch (RU / EN)");
        EN.put("main.numbering.on", "&a■ Mace numbering: ON");
        EN.put("main.numbering.off", "&c■ Mace numbering: OFF");
        EN.put("main.numbering.format", "&7Lore: &f%format%");
        EN.put("main.limit.on", "&a■ Mace limit: ON");
        EN.put("main.limit.off", "&c■ Mace limit: OFF");
        EN.put("main.limit.max", "&7Total craftable: &e%max%");
        EN.put("main.limit.count", "&7Currently on server: &e%count%");
        EN.put("main.broadcast.on", "&a■ Chat broadcast: ON");
        EN.put("main.broadcast.off", "&c■ Chat broadcast: OFF");
        EN.put("main.broadcast.text", "&7Text: &f%text%");
        EN.put("main.reload.name", "&bReload config");
        EN.put("main.reload.lore", "&7Re-read files and refresh recipes.");
        EN.put("main.brand.lore", "&7Version: &f1.1.0 &8\u2022 &7_MaceDev_");
        EN.put("main.reset.name", "&fReset crafted counter");
        EN.put("main.reset.lore", "&7Numbers will start from #1 again.");
        EN.put("main.wipe.name", "&cWipe all maces on the server");
        EN.put("main.wipe.lore1", "&7Removes maces from players,");
        EN.put("main.wipe.lore2", "&7chests, frames and ground drops.");
        EN.put("main.unbreakable.on", "&a■ Unbreakable: ON");
        EN.put("main.unbreakable.off", "&c■ Unbreakable: OFF");
        EN.put("main.unbreakable.lore", "&7New maces will be unbreakable.");
        EN.put("main.maces.name", "&eMaces on the server");
        EN.put("main.maces.lore1", "&7List of all maces that are");
        EN.put("main.maces.lore2", "&7currently on the server.");

        EN.put("maces.title", "&e&lMaces on the server");
        EN.put("maces.count", "&7Maces found: &e%count%");
        EN.put("maces.prev", "&ePrevious page");
        EN.put("maces.next", "&eNext page");
        EN.put("maces.page", "&fPage: &e%page%&f/&e%max%");
        EN.put("maces.location", "&7Where: &f%where%");
        EN.put("maces.world", "&7World: &f%world%");
        EN.put("maces.coords", "&7Coords: &f%coords%");
        EN.put("maces.unknown", "&cunknown");
        EN.put("maces.hint", "&eLMB — open mace menu");
        EN.put("detail.teleport.name", "&aTeleport");
        EN.put("detail.teleport.lore", "&7Move to the mace.");
        EN.put("detail.teleport.unavailable", "&cCoordinates unknown.");
        EN.put("detail.delete.name", "&cDelete mace");
        EN.put("detail.delete.lore", "&7Removes this mace from the server.");
        EN.put("confirm.teleport", "&eTeleport to mace #%number%?");
        EN.put("confirm.mace-delete", "&eDelete mace #%number%?");
        EN.put("msg.mace-deleted", "&aMace #%number% deleted.");
        EN.put("msg.mace-not-found", "&cMace #%number% not found on the server.");
        EN.put("confirm.reset", "&eReset the crafted maces counter?");
        EN.put("confirm.wipe", "&eDelete ALL maces on the server?");
        EN.put("confirm.hint", "&7This action cannot be undone!");
        EN.put("btn.confirm", "&c&lCONFIRM");
        EN.put("btn.cancel", "&aCancel");
        EN.put("msg.counter-reset", "&aCrafted maces counter has been reset.");
        EN.put("msg.wipe-done", "&aRemoved maces: &e%count%");

        // Insertion order has no effect, because lookups go through HashMap by key; limits.note is
        // added last here but resolves the same as in RU.
        EN.put("limits.title", "&6CustomizableMace &8• &fMace Limit");
        EN.put("limits.info.name", "&e&lMace Limit");
        EN.put("limits.minus10", "&c-10");
        EN.put("limits.minus1", "&c-1");
        EN.put("limits.plus1", "&a+1");
        EN.put("limits.plus10", "&a+10");
        EN.put("limits.toggle.on", "&a■ Limit: ON");
        EN.put("limits.toggle.off", "&c■ Limit: OFF");
        // Both tables need an entry for each key used by the menus; otherwise that menu line shows
        // the bare key only in one language.
        EN.put("limits.note", "&8Based on the total crafted counter.");

        EN.put("recipe.title", "&6CustomizableMace &8• &fRecipe Editor");
        EN.put("recipe.save.name", "&aSave Recipe");
        EN.put("recipe.save.lore1", "&7Current grid becomes the recipe.");
        EN.put("recipe.save.lore2", "&7Stack size in a cell = cost.");
        EN.put("recipe.clear.name", "&cClear Grid");
        EN.put("recipe.toggle.on", "&a■ Custom recipe: ON");
        EN.put("recipe.toggle.off", "&c■ Custom recipe: OFF");
        EN.put("recipe.toggle.lore1", "&7When disabled, the vanilla");
        EN.put("recipe.toggle.lore2", "&7mace recipe is used.");
        EN.put("recipe.preview", "&8Result preview");

        EN.put("btn.left.toggle", "&eLMB — toggle");
        EN.put("btn.right.edit", "&eRMB — change text (in chat)");
        EN.put("btn.right.menu", "&eRMB — open settings");
        EN.put("btn.left.open", "&eLMB — open");
        EN.put("btn.close", "&cClose");
        EN.put("btn.back", "&eBack");
        EN.put("status.on", "&7Status: &aON");
        EN.put("status.off", "&7Status: &cOFF");

        EN.put("msg.reloaded", "&aConfiguration reloaded.");
        EN.put("msg.no-permission", "&cYou don't have permission!");
        EN.put("msg.console-usage",
                "&cUsage: &f/%label% [reload] [locate <number>] [info <number>]");
        EN.put("msg.saved", "&aSaved!");
        EN.put("msg.cancelled", "&cCancelled.");
        // The cancel word shown in this hint differs by language ('отмена' in Russian); the text
        // itself only describes the chat input and does not decide what is accepted.
        EN.put("msg.input.broadcast",
                "&aType the broadcast text in chat &7(%player%, %number% | 'cancel')");
        EN.put("msg.input.lore",
                "&aType the numbering format in chat &7(%number% | 'cancel')");
        EN.put("msg.limit-reached", "&cMace limit reached! Max: &e%max%");
        EN.put("msg.recipe-saved", "&aRecipe saved and activated!");
        EN.put("msg.grid-cleared", "&aGrid cleared. Remember to save!");
        EN.put("msg.grid-full", "&cGrid is full!");
        EN.put("msg.too-many", "&cToo many different materials!");
        EN.put("msg.locate-header", "&6Locate Mace #%number%");
        EN.put("msg.locate-owner", "&7Location: &e%location%");
        EN.put("msg.locate-not-found", "&cLocation unknown");
        EN.put("msg.locate-usage", "&cUsage: /cmace locate <number>");
        EN.put("msg.info-usage", "&cUsage: /cmace info <number>");
        EN.put("msg.not-a-number", "&cNumber must be an integer!");
        EN.put("msg.info-header", "&6Mace Info #%number%");
        EN.put("msg.info-creator", "&7Creator: &e%name%");
        EN.put("msg.info-date", "&7Date crafted: &e%date%");
        EN.put("msg.info-current-owner", "&7Current owner: &e%name%");
        EN.put("msg.info-location", "&7Location: &e%location%");
        EN.put("msg.info-transfers", "&7Transfers: &e%count%");
        EN.put("msg.info-unknown", "&7No information found.");
    }

    /**
     * Only stores the plugin. The tables are already filled by the static block, so the instance
     * is ready at once, but map() will fail if the plugin's config manager is not yet available
     * when a string is first requested.
     */
    public LangManager(CustomizableMace plugin) {
        this.plugin = plugin;
    }

    private Map<String, String> map() {
        // Picks the table on every call instead of caching it. "en".equals(...) also handles a
        // null language from the config without throwing, and null falls to Russian.
        return "en".equals(plugin.getConfigManager().getLanguage()) ? EN : RU;
    }

    /** Returns the raw string for the key (with '&' colour codes), or the key itself if it is missing. */
    public String raw(String key) {
        // getOrDefault returns the key when the entry is absent, so a missing entry such as
        // raw("no.such") gives "no.such" rather than null. Callers therefore never need a null
        // check.
        return map().getOrDefault(key, key);
    }

    /** Returns a fully coloured message with placeholders replaced. */
    public String t(String key, String... placeholders) {
        // Starts from the raw template, so an unknown key still passes through placeholder and
        // colour handling.
        String s = raw(key);
        // Reads placeholders as token/value pairs: index 0 is replaced by index 1, index 2 by
        // index 3, and so on. The i + 1 bound drops a trailing unpaired argument; with three
        // arguments only the first pair is applied. Zero arguments leave the template unchanged.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            // String.replace swaps every literal occurrence, with no regex. Pairs apply in order,
            // so a value inserted by an earlier pair can be rewritten by a later one; for example,
            // passing ("%a%", "%b%", "%b%", "x") turns "%a%" into "x".
            s = s.replace(placeholders[i], placeholders[i + 1]);
        }
        // Colour translation happens after substitution so that '&' codes in both the template and
        // the inserted values become chat colours. For example, "&aMace #7 deleted." comes out
        // green.
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
