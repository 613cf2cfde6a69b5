// Stand-in for the Paper server API (not the real Paper server): the sounds the plug-in plays; the stand-in plays none.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, ENTITY_ENDERMAN_TELEPORT, BLOCK_NOTE_BLOCK_BASS, BLOCK_ANVIL_LAND,
    ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO
}
