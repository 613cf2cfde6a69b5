/*
 * Covers numbered crafting: single and shift-click crafts, the configured limit, how config.yml is
 * normalised on load, and saving a recipe from the editor. Recipes are laid out with the grid
 * line, where '-' marks an empty cell. Results are read back from result lines, the inventory
 * listing and the saved files.
 */
package ru.selnovex.customizablemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Crafting and its limit, with the recipe and config rules they rest on. */
class CraftTest extends PluginTest {

    @Test
    void craftingGivesNumberedMacesOneByOneOrInABatch() throws Exception {
        start();
        // With three of each ingredient, one plain craft gives #1. The shift-craft then uses the
        // remaining two for #2 and #3 and announces them once, as #2.
        String out = run("join Admin op", "Admin grid - heavy_core*3 - - breeze_rod*3 - - - -", "Admin craft",
                "Admin craft shift", "inv Admin", "Admin /cmace locate 3");
        assertTrue(out.contains("[Admin] БУЛАВА! Игрок Admin скрафтил булаву (#1)"), out);
        // A batch announces its first number.
        assertTrue(out.contains("[Admin] БУЛАВА! Игрок Admin скрафтил булаву (#2)"), out);
        assertFalse(out.contains("(#3)"), out);
        assertTrue(out.contains("0 MACE x1 | Номер булавы: 1\n1 MACE x1 | Номер булавы: 2\n2 MACE x1 | Номер булавы: 3\n"), out);
        assertTrue(out.contains("[Admin] Местоположение: Инвентарь игрока Admin"), out);
        // The counter and the history follow the batch up to its last number, 3.
        assertTrue(read("data.yml").contains("total: 3"));
        assertTrue(read("history.yml").contains("Admin скрафтил булаву #3"));
    }

    @Test
    void atTheLimitTheResultIsHiddenAndABatchPastItCraftsNothing() throws Exception {
        // With a max of 2, a shift-craft that would make three maces crafts none and shows the
        // limit message. Two single crafts then give #1 and #2, and after that the grid's result
        // is none.
        write("config.yml", "limit:\n  enabled: true\n  max: 2\n");
        start();
        String out = run("join Admin op", "Admin grid - heavy_core*3 - - breeze_rod*3 - - - -", "Admin craft shift");
        assertTrue(out.contains("[Admin] Достигнут лимит булав! Максимум: 2"), out);
        assertFalse(out.contains("БУЛАВА!"), out);
        out = run("Admin craft", "Admin craft", "inv Admin");
        assertTrue(out.endsWith("result: none\n0 MACE x1 | Номер булавы: 1\n1 MACE x1 | Номер булавы: 2\n"), out);
    }

    @Test
    void configIsNormalisedOnLoad() throws Exception {
        // This config has an upper-case language, an ingredient with no such material, a
        // two-letter key, a four-letter row and a negative max.
        write("config.yml", "language: EN\nrecipe:\n  rows: ['ab', 'abcd']\n  ingredients:\n    a: paper\n"
                + "    b: no_such_item\n    c: BOOK\n    dd: BOOK\nlimit:\n  max: -5\n");
        start();
        String out = run("join Admin op", "Admin /cmace", "Admin click 31 right", "view Admin", "Admin click 40",
                "Admin click 22", "view Admin", "Admin close", "Admin grid paper - - paper - book - - -");
        // The negative max is shown as 0.
        assertTrue(out.contains("Total craftable: 0"), out);
        // Rows "a  ", "a c" and "   ": b has no material, the long row is cut and the missing one blank.
        assertTrue(out.contains("\n10 PAPER\n19 PAPER\n21 BOOK\n25 MACE"), out);
        assertTrue(out.endsWith("result: MACE\n"), out);

        // An unsupported language, de, leads to the Russian reload reply after a restart.
        stop();
        write("config.yml", "language: de\n");
        start();
        assertTrue(run("console /cmace reload").contains("[Console] Конфигурация перезагружена."));
    }

    @Test
    void savedGridGivesOneLetterAMaterialAndAnEmptyOneTheVanillaRecipe() throws Exception {
        start();
        // Paper in two cells and a book in one are saved as rows with one letter per distinct
        // material: A for both papers and B for the book. Empty cells get no key.
        run("join Admin op", "Admin /cmace", "Admin click 22", "Admin click 47", "Admin cursor paper", "Admin click 10",
                "Admin cursor paper", "Admin click 12", "Admin cursor book", "Admin click 20", "Admin click 49");
        String config = read("config.yml");
        assertTrue(config.contains("  - A A\n  - ' B '\n  - '   '\n"), config);
        assertTrue(config.contains("    A: PAPER\n    B: BOOK\n"), config);
        assertFalse(config.contains("C:"), config);
        // After a reload too, and trimmed to the filled cells wherever they stand.
        String out = run("console /cmace reload", "Admin grid - - - paper - paper - book -", "Admin " + MACE_GRID);
        // The saved shape still matches when placed in other cells, and the default mace grid no
        // longer crafts.
        assertTrue(out.endsWith("result: MACE\nresult: none\n"), out);

        // Clicking 47 and then 49 with nothing placed saves an empty grid. Afterwards the paper
        // layout stops crafting and MACE_GRID crafts again.
        run("Admin click 47", "Admin click 49");
        assertEquals("result: none\nresult: MACE\n", run("Admin grid paper - paper - book - - - -", "Admin " + MACE_GRID));
    }
}
