/*
 * Base adapter that keeps rows in a list and synchronizes on that list; subclasses supply getView.
 * Only clear calls notifyDataSetChanged, so after add, remove or edit the caller must notify.
 * setMaxCount makes getCount report Integer.MAX_VALUE for an endless list, while getTrueCount
 * still gives the real size.
 */
package Fast.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class VbaseAdapter<T> extends BaseAdapter {
	protected List<T> data = new ArrayList<T>();
	private boolean isMaxCount = false;

	public void clear() {
		synchronized (data) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	public void add(T src) {
		synchronized (data) {
			data.add(src);
		}
	}

	public void add(ArrayList<T> src) {
		synchronized (data) {
			data.addAll(src);
		}
	}

	public void add(int index, T src) {
		synchronized (data) {
			data.add(index, src);
		}
	}

	public void add(List<T> src) {
		synchronized (data) {
			data.addAll(src);
		}
	}

	public List<T> getList() {
		return data;
	}

	public T get(int index) {
		// Negative or past-the-end indexes give null; with max count on, positions beyond the data
		// end up here.
		return index < 0 || index + 1 > data.size() ? null : data.get(index);
	}

	public void edit(int position, T model) {
		data.set(position, model);
	}

	@Override
	public int getCount() {
		return isMaxCount ? Integer.MAX_VALUE : data.size();
	}

	public int getTrueCount() {
		return data.size();
	}

	public void setMaxCount() {
		isMaxCount = true;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, boxed, not the stored element; use get for the element.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void remove(int position) {
		synchronized (data) {
			data.remove(position);
		}
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup viewgroup) {
		return null;
	}
}
