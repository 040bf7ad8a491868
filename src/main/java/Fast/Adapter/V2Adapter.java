/*
 * Multi-type adapter in which a V2AdapterListener chooses each position's view type, builds the
 * row view, binds it and handles clicks. It binds to a list or grid, unwrapping pull-to-refresh
 * first, or to a ViewFlow, where switching to a view counts as a click. getView asks the listener
 * for the type once and passes it both to generateView for a fresh row and to Item_View on every
 * bind. The ViewHolder is kept in the view's tag.
 */
package Fast.Adapter;

import Fast.Activity.BaseFonts;
import Fast.Helper.ImageHelper;
import Fast.View.Flow.ViewFlow;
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

public class V2Adapter<T> extends VbaseAdapter<T> {
	protected LayoutInflater layoutInflater;
	protected Context context;
	public ImageHelper imageHelper;
	public ModelBinding viewBinding;

	protected V2AdapterListener<T> listenerV2;

	public V2Adapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		imageHelper = new ImageHelper(context);
		viewBinding = new ModelBinding(context);
	}

	public void bindListener(V2AdapterListener<T> Listener) {
		listenerV2 = Listener;
	}

	public void bindTo(View absListView) {
		if (absListView instanceof PullToRefreshAdapterViewBase<?>) {
			PullToRefreshAdapterViewBase<?> view = (PullToRefreshAdapterViewBase<?>) absListView;
			bindTo(view.getRefreshableView());
		} else {
			if (absListView instanceof AbsListView) {
				AbsListView abs = (AbsListView) absListView;
				abs.setAdapter(this);
				bindToItemClick(abs);
			}
			if (absListView instanceof ViewFlow) {
				ViewFlow abs = (ViewFlow) absListView;
				abs.setAdapter(this);
				bindToItemClick(abs);
			}
		}
	}

	public void bindToItemClick(final ViewFlow abs) {
		abs.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				// The switched position is used as-is, with no header offset, and a position past
				// the data gives null, so no callback fires.
				T model = get(position);
				if (listenerV2 != null && model != null) {
					listenerV2.Item_Click(new ViewHolder(context, view), model, position);
				}
			}
		});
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
				// Same header offset as for lists, multiplied by columns for grids: 2 headers in a
				// 4-column grid shift position 9 to item 1.
				if (abs instanceof MyGridViewV1) {
					MyGridViewV1 v1 = (MyGridViewV1) abs;
					headerCnt = v1.getHeaderViewCount() * v1.getNumColumns();
				}
				T model = get(position - headerCnt);
				if (listenerV2 != null && model != null) {
					listenerV2.Item_Click(new ViewHolder(context, view), model, position);
				}
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			if (listenerV2 != null) {
				convertView = listenerV2.generateView(type, parent, position);
				holder = new ViewHolder(context, convertView);
				convertView.setTag(holder);
				new BaseFonts(context, holder.convertView).initSystemFont();
			}
		} else {
			// Recycled rows already carry the holder made when they were generated, and the list
			// supplies recycled views of the matching type.
			holder = (ViewHolder) convertView.getTag();
		}
		if (listenerV2 != null) {
			listenerV2.Item_View(type, holder, get(position), position);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Without a listener every row is type 0, which matches the count of 1 below.
		return listenerV2 != null ? listenerV2.getItemViewType(position) : 0;
	}

	@Override
	public int getViewTypeCount() {
		int viewTypeCount = listenerV2 != null ? listenerV2.getViewTypeCount() : 1;
		// Clamped to at least 1, as BaseAdapter requires; a listener that returns 0 or a negative
		// count yields 1.
		return viewTypeCount <= 0 ? 1 : viewTypeCount;
	}

	public interface V2AdapterListener<T> {
		View generateView(int type, ViewGroup parent, int position);

		void Item_View(int type, ViewHolder holder, T src, int position);

		int getViewTypeCount();

		int getItemViewType(int position);

		void Item_Click(ViewHolder holder, T src, int position);
	}
}
