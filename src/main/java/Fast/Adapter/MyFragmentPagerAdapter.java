/*
 * Pager adapter over an in-memory list of fragments. The fragment manager comes from the host that
 * is passed in: an activity's support manager or a fragment's child manager. Only clear notifies
 * the pager, so after add or remove the caller must call notifyDataSetChanged.
 */
package Fast.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments = null;

	public MyFragmentPagerAdapter(Object obj) {
		super(getFragmentManager(obj));
		fragments = new ArrayList<Fragment>();
	}

	private static FragmentManager getFragmentManager(Object obj) {
		return obj instanceof FragmentActivity ? ((FragmentActivity) obj)
				.getSupportFragmentManager()
				: (obj instanceof Fragment ? ((Fragment) obj)
						.getChildFragmentManager() : null);
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public void clear() {
		synchronized (fragments) {
			fragments.clear();
			super.notifyDataSetChanged();
		}
	}

	public void add(Fragment data) {
		synchronized (fragments) {
			fragments.add(data);
		}
	}

	public Fragment get(int index) {
		// Returns null instead of throwing when index is at or past the end of the list.
		return index + 1 > fragments.size() ? null : fragments.get(index);
	}

	public void remove(int position) {
		synchronized (fragments) {
			fragments.remove(position);
		}
	}
}
