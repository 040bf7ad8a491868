/*
 * Chosen by TabFramentView.setDirection; Bind reads it to order the head and pages.
 */
package Fast.View.TabFrament;

/**
 * Order of a TabFramentView's parts from top to bottom: T123 puts the head above the pages, T321
 * below them.
 */
public enum TabFramentDirection {
	T123, T321
}
