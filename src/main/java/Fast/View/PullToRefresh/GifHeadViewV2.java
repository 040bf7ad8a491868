/*
 * Pull-to-refresh header that inflates its own layout and exposes the GifView found in it, so a
 * GIF resource can be played while the header is shown.
 */
package Fast.View.PullToRefresh;

import Fast.Gif.GifView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.beltadex.R;

public class GifHeadViewV2 extends RelativeLayout {

	private GifView gifImageView;
	
	public GifHeadViewV2(Context context) {
		this(context, null);
	}

	public GifHeadViewV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifHeadViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Passing attachToRoot as true adds the inflated views as children of this layout, so
		// giv_anim can be found by the next line.
		LayoutInflater.from(context).inflate(R.layout.fast_view_pulltorefresh_gif_headview, this, true);
		gifImageView = (GifView) findViewById(R.id.giv_anim);
	}
	
	public void setGifAnim(int resId) {
		// The image type is set before the resource is loaded, so the first frame is already drawn
		// in COVER mode.
		gifImageView.setGifImageType(GifView.GifImageType.COVER);
		gifImageView.setGifImage(resId);
	}
	
	public GifView getgifImageView() {
		return gifImageView;
	}

}
