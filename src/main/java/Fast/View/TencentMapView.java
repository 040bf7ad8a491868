/*
 * Draws a grid background, then projects each marker to world pixels with zoom-based Mercator
 * formulas and shifts it so the centre set by moveMarker lands in the middle of the view. Every
 * setter only stores its value and calls invalidate, so all drawing happens in onDraw from the
 * current state. The route line joins markers in insertion order, and the start and end labels go
 * on the first and last.
 */
package Fast.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控件：没有地图瓦片服务，在网格底图上按墨卡托投影画出标记点、连线和起终点，
 * 以 moveMarker 的位置为中心，缩放级别同常见地图(级别 z 时整个世界宽 256×2^z 像素)
 */
public class TencentMapView extends View {
	/**
	 * Each entry is {latitude, longitude}; onDraw reads index 1 as x and index 0 as y.
	 */
	private final List<double[]> markers = new ArrayList<double[]>();
	private double centerLat = 39.908823;
	private double centerLng = 116.397470;
	private int zoom = 15;
	private boolean showLine = false;
	private boolean showStartEnd = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public TencentMapView(Context context) {
		this(context, null);
	}

	public TencentMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 设置缩放级别
	 */
	public void showMapZoom(int zoom) {
		this.zoom = zoom;
		invalidate();
	}

	public void clearMarkers() {
		markers.clear();
		showLine = false;
		showStartEnd = false;
		invalidate();
	}

	public void addMarker(double latitude, double longitude) {
		markers.add(new double[]{latitude, longitude});
		invalidate();
	}

	/**
	 * 把地图中心移到这个位置
	 */
	public void moveMarker(double latitude, double longitude) {
		centerLat = latitude;
		centerLng = longitude;
		invalidate();
	}

	/**
	 * 按加入顺序连接各标记点
	 */
	public void showLine() {
		showLine = true;
		invalidate();
	}

	/**
	 * 标出起点(第一个标记)和终点(最后一个标记)
	 */
	public void show_S_To_E() {
		showStartEnd = true;
		invalidate();
	}

	private double worldX(double lng) {
		// At zoom 15 the world is 256 × 32768 = 8388608 px wide, and longitude 0 maps to 4194304.
		return 256 * Math.pow(2, zoom) * (lng + 180) / 360;
	}

	private double worldY(double lat) {
		double r = Math.toRadians(lat);
		// Latitude 0 gives half the world height, and north gives smaller y. Near ±90 the value
		// grows without bound.
		return 256 * Math.pow(2, zoom) * (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}

	private float screenX(double lng) {
		// Offset from the centre in world pixels, times density, so one world pixel is one dp.
		return (float) (getWidth() / 2 + (worldX(lng) - worldX(centerLng)) * density);
	}

	private float screenY(double lat) {
		return (float) (getHeight() / 2 + (worldY(lat) - worldY(centerLat)) * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE2));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(0xD0, 0xCC, 0xC0));
		float step = 64 * density;
		// The grid is fixed to the screen and does not move with the centre.
		for (float x = step; x < getWidth(); x += step) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (float y = step; y < getHeight(); y += step) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		if (showLine && markers.size() > 1) {
			Path path = new Path();
			for (int i = 0; i < markers.size(); i++) {
				float x = screenX(markers.get(i)[1]);
				float y = screenY(markers.get(i)[0]);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			paint.setStrokeWidth(4 * density);
			canvas.drawPath(path, paint);
		}
		// Circles are drawn after the line so they sit on top of it.
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < markers.size(); i++) {
			float x = screenX(markers.get(i)[1]);
			float y = screenY(markers.get(i)[0]);
			paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
			canvas.drawCircle(x, y, 8 * density, paint);
			// With a single marker, i == 0 wins and it is labelled only as the start.
			if (showStartEnd && (i == 0 || i == markers.size() - 1)) {
				paint.setColor(Color.BLACK);
				canvas.drawText(i == 0 ? "起" : "终", x, y - 12 * density, paint);
			}
		}
	}
}
