/*
 * Read by TabFramentView.Bind and select to choose the page container and who manages the
 * fragments.
 */
package Fast.View.TabFrament;

/**
 * How a TabFramentView shows its pages: Frament swaps them in one place when a head item is
 * tapped; ViewPager also lets them be swiped sideways.
 */
public enum TabFramentMode {
	Frament, ViewPager
}
