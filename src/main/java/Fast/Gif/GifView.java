/*
 * Decodes a GIF resource into a Movie and, on each draw, shows the frame for the current time. It
 * measures itself to the movie's own size within the parent's limits. Time counts from the first
 * draw after loading and wraps by the duration; a new draw is scheduled only when the duration is
 * positive.
 */
package Fast.Gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF resource with android.graphics.Movie, frame by frame, in a loop.
 */
public class GifView extends View {

	/** How the picture fills the view. COVER: scaled to cover the whole view, centred. */
	public enum GifImageType {
		COVER
	}

	private Movie movie;
	private long movieStart = 0;
	/**
	 * Null means fit: the picture shrinks to fit inside the view but is never enlarged.
	 */
	private GifImageType imageType = null;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGifImageType(GifImageType type) {
		imageType = type;
		invalidate();
	}

	/** Loads the GIF from a raw or drawable resource and starts playing it. */
	public void setGifImage(int resId) {
		InputStream is = getResources().openRawResource(resId);
		// Movie draws in software only.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		movie = Movie.decodeStream(is);
		// Resetting to 0 makes the next onDraw restart playback from the first frame.
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
				resolveSize(movie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		// For example, with a duration of 1000 ms and 2500 ms since start, time 500 is shown.
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);

		float scaleX = (float) getWidth() / movie.width();
		float scaleY = (float) getHeight() / movie.height();
		// COVER takes the larger ratio so both sides are filled; otherwise it takes the smaller
		// ratio, capped at 1. For a 200x100 movie in a 100x100 view, COVER draws at scale 1 with
		// the sides cropped, while fit draws 100x50 shifted down 25.
		float scale = imageType == GifImageType.COVER ? Math.max(scaleX, scaleY) : Math.min(1, Math.min(scaleX, scaleY));
		canvas.save();
		// The clip keeps COVER's overflow inside the view bounds.
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (duration > 0) {
			postInvalidateOnAnimation();
		}
	}
}
