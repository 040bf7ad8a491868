/*
 * Wraps a root view so screen code can find child views by id or by tag and read or write their
 * text, images and backgrounds in one call. Each helper first resolves the view through one of the
 * four get overloads, searching either CurrView or a parent passed in. It then acts only when the
 * found view has the needed type. Setters ignore missing or mismatched views, getText reads them
 * as an empty string and getImage as null, so a wrong id or tag raises no exception here.
 */
package Fast.Activity;

import Fast.jQuery.jQ;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseView {
	/**
	 * Root searched by every overload that takes no parent view; it is public, so other code can
	 * read or replace it.
	 */
	public View CurrView;
	private Context CurrContext;

	public int ScreenWitdh = 0;
	public int ScreenHeight = 0;

	public BaseView(Context context, View view) {
		CurrView = view;
		CurrContext = context;
	}

	public jQ jQuery(View view) {
		return new jQ(view);
	}

	/**
	 * The cast to T is unchecked: the result goes to whatever View subtype the caller assigns it
	 * to, and a mismatch shows up as a ClassCastException at the caller's assignment, not here.
	 * Returns null when neither CurrView nor any descendant has the id.
	 */
	public <T extends View> T get(int id) {
		View view = CurrView.findViewById(id);
		return (T) view;
	}

	public <T extends View> T get(View view, int id) {
		View child_view = view.findViewById(id);
		return (T) child_view;
	}

	/**
	 * Same as the id form, but matches through findViewWithTag, which compares tags with equals;
	 * it uses the same unchecked cast and returns null on no match.
	 */
	public <T extends View> T get(String tag) {
		View view = CurrView.findViewWithTag(tag);
		return (T) view;
	}

	public <T extends View> T get(View view, String tag) {
		View child_view = view.findViewWithTag(tag);
		return (T) child_view;
	}

	public void setText(int viewId, String text) {
		View tv = get(viewId);
		if (tv != null && tv instanceof TextView) {
			((TextView) tv).setText(text);
		}
	}

	public void setText(String tag, String text) {
		View tv = get(tag);
		if (tv != null && tv instanceof TextView) {
			((TextView) tv).setText(text);
		}
	}

	/**
	 * Returns an empty string, never null, when the view is missing or is not a TextView, so a
	 * caller cannot tell a missing view from empty text.
	 */
	public String getText(int viewId) {
		View tv = get(viewId);
		String value = "";
		if (tv != null && tv instanceof TextView) {
			value = ((TextView) tv).getText().toString();
		}
		return value;
	}

	public String getText(String tag) {
		View tv = get(tag);
		String value = "";
		if (tv != null && tv instanceof TextView) {
			value = ((TextView) tv).getText().toString();
		}
		return value;
	}

	public void setText(View view, int viewId, String text) {
		View tv = get(view, viewId);
		if (tv != null && tv instanceof TextView) {
			((TextView) tv).setText(text);
		}
	}

	public void setText(View view, String tag, String text) {
		View tv = get(view, tag);
		if (tv != null && tv instanceof TextView) {
			((TextView) tv).setText(text);
		}
	}

	public String getText(View view, int viewId) {
		View tv = get(view, viewId);
		String value = "";
		if (tv != null && tv instanceof TextView) {
			value = ((TextView) tv).getText().toString();
		}
		return value;
	}

	public String getText(View view, String tag) {
		View tv = get(view, tag);
		String value = "";
		if (tv != null && tv instanceof TextView) {
			value = ((TextView) tv).getText().toString();
		}
		return value;
	}

	public void setImageResource(int viewId, int imgid) {
		View image = get(viewId);
		if (image != null && image instanceof ImageView) {
			((ImageView) image).setImageResource(imgid);
		}
	}

	public void setImageDrawable(int viewId, Drawable drawable) {
		View image = get(viewId);
		if (image != null && image instanceof ImageView) {
			((ImageView) image).setImageDrawable(drawable);
		}
	}

	public void setImageResource(String tag, int imgid) {
		View image = get(tag);
		if (image != null && image instanceof ImageView) {
			((ImageView) image).setImageResource(imgid);
		}
	}

	public void setImageDrawable(String tag, Drawable drawable) {
		View image = get(tag);
		if (image != null && image instanceof ImageView) {
			((ImageView) image).setImageDrawable(drawable);
		}
	}

	public void setImageResource(View view, int viewId, int imgid) {
		View image = get(view, viewId);
		if (image != null && image instanceof ImageView) {
			((ImageView) image).setImageResource(imgid);
		}
	}

	public void setImageDrawable(View view, int viewId, Drawable drawable) {
		View image = get(view, viewId);
		if (image != null && image instanceof ImageView) {
			((ImageView) image).setImageDrawable(drawable);
		}
	}

	public void setImageResource(View view, String tag, int imgid) {
		View image = get(view, tag);
		if (image != null && image instanceof ImageView) {
			((ImageView) image).setImageResource(imgid);
		}
	}

	public void setImageDrawable(View view, String tag, Drawable drawable) {
		View image = get(view, tag);
		if (image != null && image instanceof ImageView) {
			((ImageView) image).setImageDrawable(drawable);
		}
	}

	/**
	 * Narrows to ImageView: null for a missing view and also null when the id points at some other
	 * view type.
	 */
	public ImageView getImage(int viewId) {
		View image = get(viewId);
		image = image == null ? null
				: (image instanceof ImageView ? (ImageView) image : null);
		return (ImageView) image;
	}

	public ImageView getImage(String tag) {
		View image = get(tag);
		image = image == null ? null
				: (image instanceof ImageView ? (ImageView) image : null);
		return (ImageView) image;
	}

	public ImageView getImage(View view, int viewId) {
		View image = get(view, viewId);
		image = image == null ? null
				: (image instanceof ImageView ? (ImageView) image : null);
		return (ImageView) image;
	}

	public ImageView getImage(View view, String tag) {
		View image = get(view, tag);
		image = image == null ? null
				: (image instanceof ImageView ? (ImageView) image : null);
		return (ImageView) image;
	}

	/**
	 * Unlike the text and image helpers, this accepts any View type, since every View has a
	 * background; only a missing view is skipped.
	 */
	public void setBackgroundResource(View view, String tag, int resid) {
		View image = get(view, tag);
		if (image != null) {
			((View) image).setBackgroundResource(resid);
		}
	}

	public void setBackgroundResource(View view, int viewId, int resid) {
		View image = get(view, viewId);
		if (image != null) {
			((View) image).setBackgroundResource(resid);
		}
	}
}
