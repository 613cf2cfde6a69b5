/*
 * Drives the list of maces on the server, opened from main menu slot 41. Each found mace gets a
 * button from slot 9 onward. A mace's own window offers teleport and delete, each behind a
 * confirmation where 11 confirms and 15 backs out. The second case checks that 36 maces fill one
 * page and a 37th opens page two.
 */
package ru.selnovex.customizablemace;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The maces on the server, a mace's window and its confirmations. */
class MacesMenuTest extends PluginTest {

    @Test
    void maceIsListedTeleportedToAndDeleted() throws Exception {
        start();
        // #2 is dropped at 10 70 20 and the player goes back to 0 64 0, so #2's lore shows that
        // spot and teleporting has a visible effect.
        String out = run("join Admin op", "Admin grid - heavy_core*2 - - breeze_rod*2 - - - -", "Admin craft shift",
                "Admin tp 10 70 20", "Admin drop 1", "Admin tp 0 64 0", "Admin /cmace", "Admin click 41", "view Admin");
        assertTrue(out.contains("4 BOOK \"Булавы на сервере\" | Найдено булав: 2"), out);
        assertTrue(out.contains("\n9 MACE \"Булава #1\" | "), out);
        assertTrue(out.contains("\n10 MACE \"Булава #2\" | "), out);
        assertTrue(out.contains(" | Мир: world | Координаты: 10 70 20 |  | ЛКМ — открыть меню булавы (glint)"), out);

        // 10 opens #2's window and 20 asks to teleport. 15 backs out, and the position list shows
        // the player still at 0 64 0; 20 followed by 11 then moves them.
        out = run("Admin click 10", "Admin click 20", "view Admin", "Admin click 15", "view Admin", "list");
        assertTrue(out.contains("13 ENDER_PEARL \"Телепортироваться к булаве #2?\""), out);
        assertTrue(out.contains("20 ENDER_PEARL \"Телепортироваться\""), out);
        assertTrue(out.endsWith("Admin world 0 64 0\n"), out);
        out = run("Admin click 20", "Admin click 11", "list");
        assertTrue(out.endsWith("Admin world 10 70 20\n"), out);

        // 22 asks for deletion and 15 backs out. 22 and then 11 delete #2 and reopen the list, now
        // with one mace.
        out = run("Admin /cmace", "Admin click 41", "Admin click 10", "Admin click 22", "view Admin", "Admin click 15",
                "Admin click 22", "Admin click 11", "view Admin");
        assertTrue(out.contains("13 TNT \"Удалить булаву #2?\""), out);
        assertTrue(out.contains("[Admin] Булава #2 удалена.\n[Admin] opens Булавы на сервере\n"), out);
        assertTrue(out.contains("Найдено булав: 1"), out);

        // #1 despawns while its delete confirmation is open, so confirming reports it as not
        // found.
        out = run("Admin click 9", "Admin click 22", "Admin drop 0", "despawn", "Admin click 11");
        assertTrue(out.contains("[Admin] Булава #1 не найдена на сервере."), out);
        // 45 in the list leads back to the main menu.
        out = run("Admin click 53", "Admin /cmace", "Admin click 41", "Admin click 45");
        assertTrue(out.endsWith("[Admin] opens CustomizableMace • Главное меню\n"), out);
    }

    @Test
    void pagesHoldThirtySixMaces() throws Exception {
        start();
        // 36 maces fill slots 9 to 44 on page 1/1. With no later page, slot 51 shows gray dye and
        // clicking it changes nothing.
        String out = run("join Admin op", "Admin grid - heavy_core*36 - - breeze_rod*36 - - - -", "Admin craft shift",
                "Admin /cmace", "Admin click 41", "view Admin", "Admin click 51", "view Admin");
        assertTrue(out.contains("44 MACE \"Булава #36\""), out);
        assertTrue(out.contains("49 PAPER \"Страница: 1/1\"\n51 GRAY_DYE"), out);
        assertTrue(out.contains("Страница: 1/1") && !out.contains("Страница: 2"), out);

        // A 37th mace lands at slot 9 of page 2. The previous and next buttons become stone
        // buttons when a page exists in their direction.
        out = run("Admin close", "Admin " + MACE_GRID, "Admin craft", "Admin /cmace", "Admin click 41", "Admin click 51", "view Admin",
                "Admin click 47", "view Admin");
        assertTrue(out.contains("\n9 MACE \"Булава #37\""), out);
        assertTrue(out.contains("47 STONE_BUTTON \"Предыдущая страница\" | ЛКМ — вкл/выкл\n49 PAPER \"Страница: 2/2\""), out);
        assertTrue(out.contains("49 PAPER \"Страница: 1/2\"\n51 STONE_BUTTON"), out);
    }
}
