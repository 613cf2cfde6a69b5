/*
 * Checks each main menu button. openMenu starts the plugin, joins an operator and opens the menu
 * before every case. Toggles are checked both in the window dump and by their effect on a
 * following craft. Right-clicking the numbering or broadcast button asks for text in chat: the
 * next chat line is saved, ОТМЕНА or Cancel abort, and chat works normally again afterwards.
 */
package ru.selnovex.customizablemace;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The main menu, button by button, with the chat input it asks for. */
class MainMenuTest extends PluginTest {

    @BeforeEach
    void openMenu() throws Exception {
        start();
        run("join Admin op", "Admin /cmace");
    }

    @Test
    void pluginOffGivesVanillaMaces() {
        // 21 turns the plugin off. The next craft gives a mace with no number lore and sends no
        // broadcast to the console.
        String out = run("Admin click 21", "view Admin", "Admin close", "Admin " + MACE_GRID, "Admin craft", "inv Admin");
        assertTrue(out.contains("21 RED_DYE \"■ Плагин выключен\""), out);
        assertTrue(out.endsWith("result: none\n0 MACE x1\n"), out);
        assertFalse(out.contains("[Console] БУЛАВА!"), out);
    }

    @Test
    void recipeButtonOpensTheEditor() {
        assertTrue(run("Admin click 22").contains("[Admin] opens CustomizableMace • Редактор крафта"));
    }

    @Test
    void languageButtonReopensTheMenuInTheOtherLanguage() {
        // The language button reopens the menu in English and saves en to config.yml.
        String out = run("Admin click 23", "view Admin");
        assertTrue(out.contains("[Admin] opens CustomizableMace • Main Menu"), out);
        assertTrue(out.contains("23 GLOBE_BANNER_PATTERN \"Language: English\""), out);
        assertTrue(read("config.yml").contains("language: en"));
    }

    @Test
    void numberingTogglesAndItsLoreIsTypedInChat() {
        // The typed format gets one craft numbered "Mace 1". A left click on 30 then turns
        // numbering off, so the second mace has no lore at all.
        String out = run("Admin click 30 right", "Admin chat &cMace %number%", "view Admin", "Admin close",
                "Admin grid - heavy_core*2 - - breeze_rod*2 - - - -", "Admin craft", "Admin /cmace", "Admin click 30",
                "Admin close", "Admin craft", "inv Admin");
        assertTrue(out.contains("[Admin] Введите формат номера в чат"), out);
        assertTrue(out.contains("[Admin] Сохранено!\n[Admin] opens CustomizableMace • Главное меню"), out);
        // The dump shows the saved format without its colour code.
        assertTrue(out.contains("30 NAME_TAG \"■ Номера на булавах: ВКЛ\" | Лор: Mace %number%"), out);
        assertTrue(out.endsWith("0 MACE x1 | Mace 1\n1 MACE x1\n"), out);
    }

    @Test
    void chatInputIsCancelledByEitherWordAndThenChatIsPlainAgain() {
        // Each cancel word works for each prompt. The default numbering text must survive in
        // config.yml, and "hello" reaches chat as an ordinary message.
        String out = run("Admin click 30 right", "Admin chat ОТМЕНА", "Admin click 32 right", "Admin chat Cancel",
                "Admin chat hello");
        assertTrue(out.contains("[Admin] Отменено.\n[Admin] opens"), out);
        assertTrue(out.lastIndexOf("Отменено.") > out.indexOf("Отменено."), out);
        assertTrue(out.contains("[Admin] <Admin> hello"), out);
        assertTrue(read("config.yml").contains("ru: '&6Номер булавы: &7%number%'"));
    }

    @Test
    void limitTogglesAndItsMenuChangesTheMaximum() {
        // 31 turns the limit on and a right click opens its window. There, 34, 33 and 29 bring the
        // maximum to 20, 28 lowers it, 31 toggles the limit and 40 returns to the main menu.
        String out = run("Admin click 31", "view Admin", "Admin click 31 right", "Admin click 34", "Admin click 33",
                "Admin click 29", "view Admin", "Admin click 28", "Admin click 28", "Admin click 28", "Admin click 31",
                "view Admin", "Admin click 40");
        assertTrue(out.contains("31 CLOCK \"■ Лимит булав: ВКЛ\""), out);
        assertTrue(out.contains("13 CLOCK \"Лимит булав\" | Статус: ВКЛ | Всего можно скрафтить: 20"), out);
        // Clamped at 0, and the toggle turns it off again.
        assertTrue(out.contains("13 CLOCK \"Лимит булав\" | Статус: ВЫКЛ | Всего можно скрафтить: 0"), out);
        assertTrue(out.endsWith("[Admin] opens CustomizableMace • Главное меню\n"), out);
    }

    @Test
    void broadcastTogglesAndItsTextIsTypedInChat() {
        // The broadcast text's placeholders are filled for #1. A left click on 32 then turns the
        // broadcast off, so #2 is never announced.
        String out = run("Admin click 32 right", "Admin chat &e%player% got #%number%", "Admin close",
                "Admin grid - heavy_core*2 - - breeze_rod*2 - - - -", "Admin craft", "Admin /cmace", "Admin click 32",
                "Admin close", "Admin craft", "inv Admin");
        assertTrue(out.contains("[Admin] Введите текст оповещения в чат"), out);
        assertTrue(out.contains("[Console] Admin got #1"), out);
        assertTrue(out.endsWith("result: none\n0 MACE x1 | Номер булавы: 1\n1 MACE x1 | Номер булавы: 2\n"), out);
        assertFalse(out.contains("#2"), out);
    }

    @Test
    void unbreakableMakesNewMacesUnbreakable() {
        // With 39 on, the next mace is marked unbreakable.
        String out = run("Admin click 39", "view Admin", "Admin close", "Admin " + MACE_GRID, "Admin craft", "inv Admin");
        assertTrue(out.contains("39 NETHERITE_PICKAXE \"■ Неломаемость: ВКЛ\""), out);
        assertTrue(out.endsWith("0 MACE x1 | Номер булавы: 1 (unbreakable)\n"), out);
    }

    @Test
    void macesButtonOpensTheList() {
        assertTrue(run("Admin click 41").contains("[Admin] opens Булавы на сервере"));
    }

    @Test
    void reloadButtonRereadsTheFiles() throws Exception {
        // data.yml is changed on disk, and button 46 must show the new count of 9.
        write("data.yml", "total: 9\n");
        String out = run("Admin click 46", "view Admin");
        assertTrue(out.contains("[Admin] Конфигурация перезагружена."), out);
        assertTrue(out.contains("Скрафчено булав: 9"), out);
    }

    @Test
    void resetSetsTheCounterToZeroOnlyOnConfirm() {
        // One craft makes the counter 1. Backing out of the reset with 15 keeps it; confirming
        // with 11 sets 0 and writes it to data.yml.
        run("Admin close", "Admin " + MACE_GRID, "Admin craft", "Admin /cmace");
        String out = run("Admin click 48", "view Admin", "Admin click 15", "view Admin");
        assertTrue(out.contains("13 ANVIL \"Обнулить счётчик скрафченных булав?\""), out);
        assertTrue(out.contains("Скрафчено булав: 1"), out);
        out = run("Admin click 48", "Admin click 11", "view Admin");
        assertTrue(out.contains("[Admin] Счётчик скрафченных булав обнулён."), out);
        assertTrue(out.contains("Скрафчено булав: 0"), out);
        assertTrue(read("data.yml").contains("total: 0"));
    }

    @Test
    void closeButtonClosesAndTheBookCountsCraftedAndPresentMaces() {
        // Of two maces crafted, one despawns, so the book shows 2 crafted but 1 present. 52 closes
        // the window, which later views report as an error.
        String out = run("Admin close", "Admin grid - heavy_core*2 - - breeze_rod*2 - - - -", "Admin craft shift",
                "Admin drop 0", "despawn", "Admin /cmace", "view Admin", "Admin click 52", "view Admin");
        assertTrue(out.contains("13 BOOK \"Информация\" | Скрафчено булав: 2 | На сервере сейчас: 1"), out);
        assertTrue(out.endsWith("error: Admin has no window open\n"), out);
    }
}
