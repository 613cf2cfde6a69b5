/*
 * Fills the recipe editor's draft by cursor click and by shift-click, checks it survives
 * reopening, saves it so crafting follows it, toggles it off so the default returns, and checks
 * that a full nine-cell grid refuses more.
 */
package ru.selnovex.customizablemace;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The recipe editor. */
class RecipeMenuTest extends PluginTest {

    @Test
    void gridIsFilledSavedAndToggledAndItsDraftOutlivesTheWindow() throws Exception {
        start();
        String out = run("join Admin op", "Admin /cmace", "Admin click 22", "Admin click 47",
                "Admin cursor paper", "Admin click 10", "Admin give book", "Admin invclick 0 shift",
                "Admin close", "Admin /cmace", "Admin click 22", "view Admin", "inv Admin");
        assertTrue(out.contains("[Admin] Сетка очищена. Не забудьте сохранить!"), out);
        // Reopened after closing, the editor still shows paper at 10 and book at 11 beside the
        // preview, so the draft was kept.
        assertTrue(out.contains("\n10 PAPER\n11 BOOK\n25 MACE | Номер булавы: 1 | Предпросмотр результата\n"), out);
        assertTrue(out.endsWith("(glint)\n"), "the book left the inventory: " + out);

        out = run("Admin click 49", "Admin grid paper book - - - - - - -", "Admin " + MACE_GRID);
        assertTrue(out.contains("[Admin] Рецепт сохранён и активирован!"), out);
        // Once saved, the paper-and-book grid yields a mace and the default grid yields nothing.
        assertTrue(out.endsWith("result: MACE\nresult: none\n"), out);

        out = run("Admin click 51", "Admin grid paper book - - - - - - -", "Admin " + MACE_GRID, "view Admin");
        // Toggled off, the order flips: the draft grid yields nothing and the default grid a mace
        // again.
        assertTrue(out.contains("result: none\nresult: MACE\n"), out);
        assertTrue(out.contains("51 BARRIER \"■ Кастомный крафт: ВЫКЛ\""), out);

        // Paper and book already hold two of the nine cells; seven more papers, one per
        // shift-click, fill the rest, so the book shifted next stays in slot 0.
        for (int i = 0; i < 7; i++) run("Admin give paper", "Admin invclick 0 shift");
        out = run("Admin give book", "Admin invclick 0 shift", "inv Admin");
        assertTrue(out.endsWith("[Admin] Сетка заполнена!\n0 BOOK x1\n"), out);
    }
}
