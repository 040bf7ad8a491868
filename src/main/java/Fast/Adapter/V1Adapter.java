/*
 * Single-layout list adapter that inflates item_layout_id for each row and leaves all binding and
 * click handling to a V1AdapterListener. bindTo attaches the adapter and its click handler to a
 * list or grid, first unwrapping a pull-to-refresh wrapper. Call bindListener before rows are
 * drawn, because getView binds nothing while listenerV1 is null.
 */
package Fast.Adapter;

import Fast.Activity.BaseFonts;
import Fast.Helper.ImageHelper;
import Fast.View.ModelBinding;
import Fast.View.MyGridViewV1;
import Fast.View.MyListViewV1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

public class V1Adapter<T> extends VbaseAdapter<T> {
	protected int item_layout_id = 0;
	protected LayoutInflater layoutInflater;
	protected Context context;
	public ImageHelper imageHelper;
	public ModelBinding viewBinding;

	protected V1AdapterListener<T> listenerV1;

	public V1Adapter(Context context, int item_layout_id) {
		this.context = context;
		this.item_layout_id = item_layout_id;
		layoutInflater = LayoutInflater.from(context);
		imageHelper = new ImageHelper(context);
		viewBinding = new ModelBinding(context);
	}

	public void bindListener(V1AdapterListener<T> Listener) {
		listenerV1 = Listener;
	}

	public void bindTo(View absListView) {
		if (absListView instanceof PullToRefreshAdapterViewBase<?>) {
			PullToRefreshAdapterViewBase<?> view = (PullToRefreshAdapterViewBase<?>) absListView;
			// Recurses on the wrapped inner view so the adapter lands on the real AbsListView.
			bindTo(view.getRefreshableView());
		} else if (absListView instanceof AbsListView) {
			AbsListView abs = (AbsListView) absListView;
			abs.setAdapter(this);
			bindToItemClick(abs);
		}
	}

	public void bindToItemClick(final AbsListView abs) {
		abs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				int headerCnt = 0;
				if (abs instanceof MyListViewV1) {
					MyListViewV1 v1 = (MyListViewV1) abs;
					headerCnt = v1.getHeaderViewCount();
				}
				if (abs instanceof MyGridViewV1) {
					MyGridViewV1 v1 = (MyGridViewV1) abs;
					// For grids the header offset is header count times column count; for example,
					// 1 header in a 3-column grid maps position 5 to item 2.
					headerCnt = v1.getHeaderViewCount() * v1.getNumColumns();
				}
				T model = get(position - headerCnt);
				if (listenerV1 != null && model != null) {
					// The listener gets the raw adapter position, not the header-adjusted index
					// used to fetch model.
					listenerV1.Item_Click(new ViewHolder(context, view), model, position);
				}
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(item_layout_id, null);
			holder = new ViewHolder(context, convertView);
			convertView.setTag(holder);

			// Fonts are applied once per inflated row; recycled rows reuse the holder from their
			// tag and skip this step.
			new BaseFonts(context, holder.convertView).initSystemFont();
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listenerV1 != null) {
			listenerV1.Item_View(holder, get(position), position);
		}
		return convertView;
	}

	public interface V1AdapterListener<T> {
		void Item_View(ViewHolder holder, T src, int position);

		void Item_Click(ViewHolder holder, T src, int position);
	}
}
