/*
 * Exercises plugin start and stop and the admin command through PluginTest's scripted session.
 * start enables the plugin, and run takes lines for joins, commands, clicks and crafts and returns
 * the captured output. read and write reach files in the plugin folder. Each case checks both chat
 * lines and the YAML files the plugin saves.
 */
package ru.selnovex.customizablemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Start and stop, and the command /customizablemace. */
class CommandTest extends PluginTest {

    @Test
    void enableWritesTheDefaultConfigAndDisableSavesEverything() throws Exception {
        // On enable the default config naming HEAVY_CORE is written and history.yml already
        // exists. After one craft, the stop line disables the plugin, and data.yml must hold
        // total: 1 and history.yml the creator.
        start();
        assertTrue(read("config.yml").contains("HEAVY_CORE"));
        assertTrue(file("history.yml").exists());
        String out = run("join Admin op", "Admin " + MACE_GRID, "Admin craft", "stop");
        assertTrue(out.contains("result: MACE"), out);
        assertTrue(out.contains("CustomizableMace выключен."), out);
        assertTrue(read("data.yml").contains("total: 1"));
        assertTrue(read("history.yml").contains("creator: Admin"));
    }

    @Test
    void enableKeepsAnExistingConfigAndLoadsTheCounter() throws Exception {
        // An existing config must be kept as written rather than replaced by defaults. The stored
        // counter of 7 then shows in the English menu.
        write("config.yml", "language: en\n");
        write("data.yml", "total: 7\n");
        start();
        String out = run("join Admin op", "Admin /cmace", "view Admin");
        assertTrue(out.contains("Maces crafted: 7"), out);
        assertTrue(read("config.yml").startsWith("language: en"));
    }

    @Test
    void commandOpensTheMenuForAPlayerAndPrintsUsageToTheConsole() throws Exception {
        start();
        String out = run("join Admin op", "Admin /cmace", "console /customizablemace", "console /cmace what");
        // A player gets the menu. The console gets usage naming the exact label it typed,
        // including for the unknown subcommand "what".
        assertTrue(out.contains("[Admin] opens CustomizableMace • Главное меню"), out);
        assertTrue(out.contains("[Console] Использование: /customizablemace [reload]"), out);
        assertTrue(out.contains("[Console] Использование: /cmace [reload]"), out);
    }

    @Test
    void reloadRereadsConfigAndData() throws Exception {
        start();
        run("join Admin op");
        // Both files change on disk while the plugin runs. The reload reply coming out in English
        // proves the language change was picked up, and the menu shows the new count of 4.
        write("config.yml", read("config.yml").replace("language: ru", "language: en"));
        write("data.yml", "total: 4\n");
        String out = run("Admin /cmace reload", "Admin /cmace", "view Admin");
        assertTrue(out.contains("[Admin] Configuration reloaded."), out);
        assertTrue(out.contains("Maces crafted: 4"), out);
    }

    @Test
    void locateFindsAMaceWhereverItIs() throws Exception {
        start();
        // Shift-crafting with six of each ingredient makes maces #1 to #6. Slot 0 keeps #1, and
        // slots 1 to 5 go to the ender chest, the ground, an item frame, a chest and a minecart,
        // all at 5 70 -3.
        run("join Admin op", "Admin grid - heavy_core*6 - - breeze_rod*6 - - - -", "Admin craft shift",
                "Admin tp 5 70 -3", "Admin ender 1", "Admin drop 2", "Admin frame 3", "Admin chest 4", "Admin minecart 5");
        String out = run("Admin /cmace locate", "Admin /cmace locate x", "Admin /cmace locate 9",
                "Admin /cmace locate 1", "Admin /cmace locate 2", "Admin /cmace locate 3",
                "Admin /cmace locate 4", "Admin /cmace locate 5", "console /cmace locate 6");
        assertTrue(out.contains("[Admin] Использование: /cmace locate <номер>"), out);
        assertTrue(out.contains("[Admin] Номер должен быть числом!"), out);
        // #9 was never crafted, so the header is followed directly by the unknown-location line.
        assertTrue(out.contains("[Admin] Поиск булавы #9\n[Admin] Местоположение неизвестно"), out);
        assertTrue(out.contains("[Admin] Местоположение: Инвентарь игрока Admin"), out);
        assertTrue(out.contains("[Admin] Местоположение: Эндер-сундук игрока Admin"), out);
        assertTrue(out.contains("[Admin] Местоположение: На земле, world, 5 70 -3"), out);
        assertTrue(out.contains("[Admin] Местоположение: В рамке, world, 5 70 -3"), out);
        assertTrue(out.contains("[Admin] Местоположение: CHEST, world, 5 70 -3"), out);
        // The console may use locate too. A mace in a minecart is reported by the entity's type.
        assertTrue(out.contains("[Console] Местоположение: У CHEST_MINECART, world, 5 70 -3"), out);
    }

    @Test
    void infoShowsTheHistoryOfANumber() throws Exception {
        start();
        run("join Admin op", "Admin " + MACE_GRID, "Admin craft");
        String out = run("Admin /cmace info", "Admin /cmace info 1", "Admin /cmace info 2");
        assertTrue(out.contains("[Admin] Использование: /cmace info <номер>"), out);
        // The creation date changes from run to run, so only the text up to it is matched.
        assertTrue(out.contains("[Admin] Информация о булаве #1\n[Admin] Создатель: Admin\n[Admin] Дата создания: "), out);
        assertTrue(out.contains("[Admin] Текущий владелец: Admin\n[Admin] Местоположение: Инвентарь игрока Admin\n"
                + "[Admin] Передач: 0"), out);
        // An unknown number stops right after the header.
        assertTrue(out.contains("[Admin] Информация о булаве #2\n[Admin] Информация не найдена."), out);
        // After the mace is dropped and despawns, its history remains but the location falls back
        // to the unknown text.
        out = run("Admin drop 0", "despawn", "Admin /cmace info 1");
        assertTrue(out.contains("[Admin] Местоположение: неизвестно"), out);
    }

    @Test
    void tabCompletesSubcommandsAndAPlayerWithoutPermissionIsRefused() throws Exception {
        start();
        // Bob joins without op and so lacks the permission.
        String out = run("join Admin op", "join Bob", "Admin tab /cmace ", "Admin tab /cmace lo", "Bob tab /cmace ",
                "Bob /cmace", "Bob /cmace reload");
        List<String> lines = out.lines().toList();
        assertTrue(lines.contains("[Admin] tab: reload locate info"), out);
        assertTrue(lines.contains("[Admin] tab: locate"), out);
        // Without permission the completion list is empty, so nothing follows "tab: ".
        assertTrue(lines.contains("[Bob] tab: "), out);
        // Exactly two refusals must appear, one for the bare command and one for reload. No menu
        // opens and nothing reloads.
        assertEquals(2, lines.stream().filter("[Bob] У вас нет прав на это!"::equals).count(), out);
        assertFalse(out.contains("opens") || out.contains("перезагружена"), out);
    }
}
