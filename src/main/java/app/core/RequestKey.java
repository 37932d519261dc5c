/*
 * Exposes an item's title, EventType category and icon name to callers.
 */
package app.core;

public interface RequestKey {
	String getTitle();
	EventType getCategory();
	String getIconName();
}
