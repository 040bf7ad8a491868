/*
 * Holds a list of fragments parallel to the head's items, filled by addTab. Bind builds the head
 * and makes the page container (a ViewPager fed by an adapter, or a plain FrameLayout). It orders
 * the two by direction, reports each tab through onBindItem and selects tab 0. Every selection,
 * from a head tap, a swipe or Bind, ends in select. In Frament mode select shows the chosen
 * fragment and hides the rest in one transaction; in both modes it then marks the head and tells
 * the listener. current remembers the shown tab for setTabOnRefresh.
 */
package Fast.View.TabFrament;

import Fast.Activity.BaseFragmentV1;
import Fast.Activity.BaseFragmentV2;
import Fast.Adapter.MyFragmentPagerAdapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Tabs of fragments: a head (TabFramentHeadView) with one item per addTab and the pages. Tabs and
 * head settings are given first; Bind then builds the view and shows the first tab. A page's
 * fragment is added the first time its tab is shown. The activity must be a FragmentActivity.
 */
public class TabFramentView extends LinearLayout {

	public interface OnTabListener {
		/** A tab has been shown: its head item and its fragment's view (null before it is made). */
		void onPageSelected(View viewHead, View viewPage, int position);

		/** Called once per tab in Bind, with its head item and its (hidden) number badge. */
		void onBindItem(View viewHead, View viewNum, View viewPage, int position);
	}

	/**
	 * Lets the head report taps by position without knowing about pages.
	 */
	interface OnItemClick {
		void onClick(int position);
	}

	private TabFramentHeadView headView;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TabFramentDirection direction = TabFramentDirection.T123;
	private TabFramentMode mode = TabFramentMode.Frament;
	private int contentHeight = 0;
	/**
	 * -1 until the first select; setTabOnRefresh does nothing while it is -1.
	 */
	private int current = -1;
	/**
	 * Replaced on each Bind; in Frament mode select adds fragments to the container with its id.
	 */
	private View content;
	private OnTabListener listener;

	public TabFramentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TabFramentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TabFramentView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		headView = new TabFramentHeadView(getContext());
	}

	public TabFramentHeadView getHeadView() {
		return headView;
	}

	/**
	 * Call before Bind; the order of calls gives each tab its position.
	 */
	public void addTab(String title, int defIcon, int selIcon, Fragment fragment) {
		headView.addItem(title, defIcon, selIcon);
		fragments.add(fragment);
	}

	public void setDirection(TabFramentDirection direction) {
		this.direction = direction;
	}

	public void setMode(TabFramentMode mode) {
		this.mode = mode;
	}

	/** Height of the pages in dp; 0 (the default) lets them fill the rest of the view. */
	public void setContentHeight(int content_height) {
		contentHeight = content_height;
	}

	public void Bind(OnTabListener listener) {
		this.listener = listener;
		// Bind can be called again: the old head and container are removed and new ones built.
		removeAllViews();
		headView.build(new OnItemClick() {
			@Override
			public void onClick(int position) {
				// With a pager the tap only moves it, and the pager's page-change listener then
				// calls select. Without one the tap selects directly.
				if (content instanceof ViewPager) {
					((ViewPager) content).setCurrentItem(position);
				} else {
					select(position);
				}
			}
		});
		if (mode == TabFramentMode.ViewPager) {
			ViewPager pager = new ViewPager(getContext());
			// The pager's fragments go into the container with this id.
			pager.setId(View.generateViewId());
			MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getContext());
			for (Fragment fragment : fragments) {
				adapter.add(fragment);
			}
			pager.setAdapter(adapter);
			pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					select(position);
				}
			});
			content = pager;
		} else {
			content = new FrameLayout(getContext());
			content.setId(View.generateViewId());
		}
		// A fixed height is converted from dp, so 300 at density 2 is 600 px. With 0, height 0 and
		// weight 1 take whatever the head leaves.
		LayoutParams params = contentHeight > 0
				? new LayoutParams(LayoutParams.MATCH_PARENT,
						(int) (contentHeight * getResources().getDisplayMetrics().density + 0.5f))
				: new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		if (direction == TabFramentDirection.T321) {
			addView(content, params);
			addView(headView);
		} else {
			addView(headView);
			addView(content, params);
		}
		for (int i = 0; i < fragments.size(); i++) {
			// Bind needs a non-null listener, since it is called here for every tab.
			listener.onBindItem(headView.getItem(i), headView.getItemNum(i), fragments.get(i).getView(), i);
		}
		// With no tabs nothing is selected and current stays -1.
		if (!fragments.isEmpty()) {
			select(0);
		}
	}

	private void select(int position) {
		// In ViewPager mode the adapter owns the fragments, so only the head and the listener are
		// updated.
		if (mode != TabFramentMode.ViewPager) {
			FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);
				// The first showing adds the fragment to the container and later ones only show
				// it. Only fragments already added are hidden.
				if (i == position && !fragment.isAdded()) {
					transaction.add(content.getId(), fragment);
				} else if (i == position) {
					transaction.show(fragment);
				} else if (fragment.isAdded()) {
					transaction.hide(fragment);
				}
			}
			// The commit is asynchronous, so on a tab's first showing its fragment's view is still
			// null when onPageSelected runs below. Allowing state loss avoids an exception after
			// the state has been saved, but then this change may not be kept.
			transaction.commitAllowingStateLoss();
		}
		current = position;
		headView.setSelected(position);
		if (listener != null) {
			listener.onPageSelected(headView.getItem(position), fragments.get(position).getView(), position);
		}
	}

	/** Asks the shown tab's fragment to refresh its data (_OnRefresh), once its view exists. */
	public void setTabOnRefresh() {
		if (current < 0) {
			return;
		}
		Fragment fragment = fragments.get(current);
		if (fragment.getView() == null) {
			return;
		}
		if (fragment instanceof BaseFragmentV1) {
			((BaseFragmentV1) fragment)._OnRefresh();
		} else if (fragment instanceof BaseFragmentV2) {
			((BaseFragmentV2) fragment)._OnRefresh();
		}
	}
}
