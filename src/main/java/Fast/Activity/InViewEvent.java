/*
 * register finds the view with id R.id.left in the given Activity and, if it is present, makes a
 * click on it finish that Activity. Layouts without that view are left alone.
 */
package Fast.Activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.beltadex.R;

/**
 * Events of the views that a layout set by resource id brings: the title bar's back view
 * (R.id.left) closes the screen. A screen that sets its own listener on it replaces this one.
 */
public class InViewEvent {
	private Context context;

	public InViewEvent(Context context) {
		this.context = context;
	}

	public void register(final Activity activity) {
		View left = activity.findViewById(R.id.left);
		if (left != null) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
}
