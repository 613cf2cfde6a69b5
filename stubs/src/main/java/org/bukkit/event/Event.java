// Stand-in for the Paper server API (not the real Paper server): something that happened on the server, handed to listeners.
package org.bukkit.event;

public abstract class Event {
}
