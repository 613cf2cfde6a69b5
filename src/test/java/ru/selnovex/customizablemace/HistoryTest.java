/*
 * Checks the entries written to history.yml when a mace changes hands or disappears. A pickup by
 * another player is recorded as a transfer and changes the current owner. Picking up one's own
 * drop, and removal other than despawn, add no pickup or loss entry.
 */
package ru.selnovex.customizablemace;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Drops, transfers and despawns in history.yml. */
class HistoryTest extends PluginTest {

    @Test
    void dropTransferAndDespawnAreRecorded() throws Exception {
        start();
        // Each drop records the player's position at that moment: 0 64 0 before the teleport and 3
        // 65 -7 after. The despawn entry gives the last drop spot.
        String out = run("join Admin op", "join Bob", "Admin " + MACE_GRID, "Admin craft", "Admin drop 0", "Bob pickup",
                "Bob tp 3 65 -7", "Bob drop 0", "despawn", "Admin /cmace info 1");
        String history = read("history.yml");
        assertTrue(history.contains("Admin выбросил булаву: world, 0 64 0"), history);
        assertTrue(history.contains("Bob подобрал булаву у Admin"), history);
        assertTrue(history.contains("Bob выбросил булаву: world, 3 65 -7"), history);
        assertTrue(history.contains("Утеряна/уничтожена: world, 3 65 -7"), history);
        assertTrue(out.contains("[Admin] Текущий владелец: Bob"), out);
        assertTrue(out.contains("[Admin] Передач: 1"), out);
    }

    @Test
    void ownPickupsAndRemovalsOtherThanDespawnAreNotRecorded() throws Exception {
        start();
        // The clicks on 50 and then 11 remove the mace by some route other than despawn, so no
        // loss entry may follow.
        run("join Admin op", "Admin " + MACE_GRID, "Admin craft", "Admin drop 0", "Admin pickup", "Admin drop 0",
                "Admin /cmace", "Admin click 50", "Admin click 11");
        String history = read("history.yml");
        assertTrue(history.contains("Admin выбросил булаву"), history);
        assertFalse(history.contains("подобрал") || history.contains("Утеряна"), history);
    }
}
