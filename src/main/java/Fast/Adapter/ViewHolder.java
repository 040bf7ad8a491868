/*
 * Wraps one adapter row: BaseView gets the row view for its lookups by id or tag, and convertView
 * keeps that view directly reachable.
 */
package Fast.Adapter;

import Fast.Activity.BaseView;

import android.content.Context;
import android.view.View;

/**
 * One row of an adapter: the row's view and the BaseView lookups (get, setText, getImage, ...)
 * over it, by id or by tag.
 */
public class ViewHolder extends BaseView {
	public View convertView;

	public ViewHolder(Context context, View convertView) {
		super(context, convertView);
		this.convertView = convertView;
	}
}
