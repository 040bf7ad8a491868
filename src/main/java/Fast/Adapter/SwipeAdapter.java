/*
 * Swipe-enabled list adapter that inflates item_layout_id for each new row and reports
 * item_layout_swipeID as the swipe layout for every position. generateView builds the row and
 * stores a ViewHolder in its tag; fillValues later takes that holder back out and hands it, with
 * the row's item, to listenerV1.Item_View.
 */
package Fast.Adapter;

import Fast.Activity.BaseFonts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SwipeAdapter<T> extends SwipeBaseAdapter<T> {
	private int item_layout_swipeID = 0;

	public SwipeAdapter(Context context, int item_layout_id,
			int item_layout_swipeID) {
		super(context, item_layout_id);
		this.item_layout_swipeID = item_layout_swipeID;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return item_layout_swipeID;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View convertView = layoutInflater.inflate(item_layout_id, null);
		ViewHolder holder = new ViewHolder(context, convertView);
		convertView.setTag(holder);

		new BaseFonts(context, holder.convertView).initSystemFont();
		return convertView;
	}

	@Override
	public void fillValues(int position, View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		listenerV1.Item_View(holder, data.get(position), position);
	}
}
