package ru.selnovex.customizablemace.input;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Стейты «жду следующую реплику игрока в чат». Используется для рассылки и
 * формата описания.
 */
public class ChatInputManager {

    public enum Type {
        BROADCAST_MESSAGE,
        NUMBERING_LORE
    }

    /**
     * Keyed by player UUID, so each player has at most one pending input; a new request replaces
     * the old type. Concurrent because chat events read it off the main thread.
     */
    private final Map<UUID, Type> awaiting = new ConcurrentHashMap<>();

    public void request(UUID id, Type type) { awaiting.put(id, type); }
    public Type get(UUID id) { return awaiting.get(id); }
    public void clear(UUID id) { awaiting.remove(id); }
}
