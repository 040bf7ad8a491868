/*
 * Loads bitmaps into ImageViews through three tiers: a memory LRU cache shared by every instance,
 * a disk cache directory, and a download in an AsyncTask. setImageViewTask checks memory first. On
 * a miss it puts an AsyncDrawable into the view that holds the placeholder and a weak reference to
 * a BitmapWorkerTask. The task reads from disk or downloads into it, decodes within width/height,
 * fills the memory cache, and on the UI thread shows the bitmap only if the view still points at
 * that same task. The listener variant wraps the view's tag so setOnImage can report the sizes.
 */
package Fast.Helper;

import Fast.Config.AppConfig;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageHelper {

	private static final String TAG = "ImageHelper";

	protected static final int SUCCESS_GET_IMAGE = 1 + 1041;// 获取

	/**
	 * Static, so it is created once by the first constructor and later instances reuse it with
	 * that first cache size.
	 */
	private static LruCache<String, Bitmap> mMemoryCache;

	private Context context;
	
	private DisplayMetrics display;

	private File dirCache;

	public ImageHelper(Context context) {
		// Kilobytes, matching sizeOf; for example a 64 MB heap gives 65536 KB and a cache of 8192
		// KB.
		if ( mMemoryCache == null ) {
			// 获取最大可用内存
			int maxMemory = (int) ( Runtime.getRuntime().maxMemory() / 1024 );
			// 内存大小缓存
			int cacheSize = maxMemory / 8;

			mMemoryCache = new LruCache<String, Bitmap>( cacheSize ) {
				@Override
				protected int sizeOf( String key, Bitmap value ) {
					// Size in KB, rounded down; a 400x400 ARGB_8888 bitmap has 1600 row bytes, so
					// 1600*400/1024 = 625.
					return value.getRowBytes() * value.getHeight() / 1024; // Bitmap 字节大小
				}

			};
		}
		this.context = context;
		display = MobileHelper.getDisplayMetrics( context );
		// Runs after context is assigned, which it needs; field initializers have already run, so
		// dirString is "" and the first directory is the image dir plus a trailing "/".
		MkDirCache();
	}
	
	private void MkDirCache(){
		// Recomputed on each setImageCacheDir call; later disk lookups and downloads use whatever
		// dirCache holds at that moment.
		dirCache = FileHelper.MkDirs( AppConfig.get( context ).getCurrImageDir() + "/" + dirString );
	}

	private Bitmap placeHolderBitmap = null;
	private String dirString = "";
	/**
	 * Used both as decode bounds and inside memory cache keys, so changing them after loading
	 * makes earlier entries unreachable by URL.
	 */
	private int width = 400; // 网络图片固定解析大小
	private int height = 400; // 网络图片固定解析大小

	/** 设置图片缓存目录 */
	public void setImageCacheDir( String dir ) {
		this.dirString = dir;
		MkDirCache();
	}

	/** 显示加载中的占位图片 */
	public void setImagePlaceHolder( int placeHolder_id ) {
		try {
			// Decoded within 300x300 bounds; any failure is swallowed, leaving the previous
			// placeholder, which is null by default.
			placeHolderBitmap = BitmapHelper.getBitmap( context.getResources(), placeHolder_id, 300, 300 );
		}
		catch ( Exception e ) {}
	}

	/** 设置图片大小 */
	public void setImageSize( int width, int height ) {
		this.width = width;
		this.height = height;
	}

	// ————————————————————————————————————————— 缓存处理 ————————————————————————————————————————————

	/**
	* 将网络或本地图链接转换为本地临时缓存文件
	* 
	* @param imageUrl 图片链接 (可以为网络地址或本地地址)
	* @return 返回文件地址
	*/
	public File getUrlToImageFile( String imageUrl ) {
		String cacheName = FileHelper.getUrlToTempFileName( imageUrl );
		// A URL that yields no temp file name has no disk cache entry; callers test for null.
		if ( cacheName == null ) return null;
		return new File( dirCache, cacheName );
	}

	/**
	* 根据图片链接，获取缓存目录中的图片，如果存在
	* 
	* @param imageUrl 图片链接
	* @return 图片，不存在为 null
	*/
	public Bitmap getBitmapFromDiskCache( String imageUrl ) {
		File bitmapFile = getUrlToImageFile( imageUrl );
		if ( bitmapFile != null && bitmapFile.exists() ) {
			return BitmapHelper.getBitmap( bitmapFile, width, height );
		}
		return null;
	}

	/**
	* 获取图片的内存缓存名
	*/
	private String getMemoryCacheName( String imageUrl ) {
		// For "a.png" at 400x400 the key is "a.png_400_400", so the same URL at two sizes takes
		// two entries.
		return imageUrl + "_" + width + "_" + height;
	}

	/**
	* 添加图片到内存缓存
	* 
	* @param imageUrl 图片链接
	* @param bitmap BitMap
	*/
	public void addBitmapToMemoryCache( String imageUrl, Bitmap bitmap ) {
		if ( imageUrl == null || bitmap == null ) return;
		String cacheName = getMemoryCacheName( imageUrl );
		// An existing entry is kept and the new bitmap is not stored.
		if ( mMemoryCache.get( cacheName ) == null ) {
			if ( bitmap != null ) mMemoryCache.put( cacheName, bitmap );
		}
	}

	/**
	* 根据图片链接，获取内存缓存中的图片，如果存在
	* 
	* @param iamgeUrl 图片链接
	* @return 图片，不存在为 null
	*/
	public Bitmap getBitmapFromMemoryCache( String iamgeUrl ) {
		if ( iamgeUrl != null ) {
			String cacheName = getMemoryCacheName( iamgeUrl );
			Bitmap imgBmp = mMemoryCache.get( cacheName );
			if ( iamgeUrl != null ) return imgBmp;
		}
		return null;
	}

	/** 删除特定名称的内存缓存 */
	public void removeBitmapMemoryCache( String imageUrl ) {
		if ( imageUrl != null ) {
			String cacheName = getMemoryCacheName( imageUrl );
			Bitmap bm = mMemoryCache.remove( cacheName );
			// The removed bitmap is recycled, so no view may still draw it.
			if ( bm != null ) bm.recycle();
		}
	}

	/** 清除所有内存缓存 */
	public void clearMemoryCache() {
		if ( mMemoryCache != null ) {
			// evictAll only drops references; unlike removeBitmapMemoryCache it does not recycle
			// the bitmaps.
			if ( mMemoryCache.size() > 0 ) mMemoryCache.evictAll();
		}
	}

	// —————————————————————————————————————— 设置图片处理（多线程与异步处理）———————————————————————————————

	/**
	* 动态加载图片时，显示加载图片，否则NULL或空白
	* 
	* @param imageView 加载的图片控件
	* @param imageUrl 图片URL地址
	*/
	public void setImageViewTask( ImageView imageView, String imageUrl ) {
		if ( imageView == null ) {
			Log.d( TAG, "图片 imageView is null" );
			return;
		}

		// A memory hit is shown at once on the calling thread, with no fade animation.
		Bitmap bitmap = getBitmapFromMemoryCache( imageUrl );
		if ( bitmap != null ) {
			Log.d( TAG, "获取缓存图片... ->" + imageUrl );
			imageView.setImageBitmap( bitmap );
		}
		else if ( cancelPotentialWork( imageUrl, imageView ) ) {
			BitmapWorkerTask task = new BitmapWorkerTask( imageView );
			// The placeholder drawable carries the task so cancelPotentialWork and
			// getAttachedImageView can tell which task owns the view.
			AsyncDrawable asyncDrawable = new AsyncDrawable( context.getResources(), placeHolderBitmap, task );
			imageView.setImageDrawable( asyncDrawable );
			task.execute( imageUrl );
		}
	}

	public void setImageViewTask( ImageView imageView, String imageUrl, ImageListener listener ) {
		if ( imageView == null ) {
			Log.d( TAG, "图片 imageView is null" );
			return;
		}

		// Unwraps a wrapper left by an earlier call so the caller's original tag is kept and
		// wrappers do not nest.
		Object tag = getImageViewTag( imageView );
		ImagelistenerWorker clistener = new ImagelistenerWorker( tag, listener );
		imageView.setTag( clistener );

		Bitmap bitmap = getBitmapFromMemoryCache( imageUrl );
		if ( bitmap != null ) {
			Log.d( TAG, "获取缓存图片... ->" + imageUrl );
			setOnImage( imageView, bitmap, imageUrl );
			imageView.setImageBitmap( bitmap );
		}
		else if ( cancelPotentialWork( imageUrl, imageView ) ) {
			BitmapWorkerTask task = new BitmapWorkerTask( imageView );
			AsyncDrawable asyncDrawable = new AsyncDrawable( context.getResources(), placeHolderBitmap, task );
			imageView.setImageDrawable( asyncDrawable );
			task.execute( imageUrl );
		}
	}

	private Object getImageViewTag( ImageView imageView ) {
		Object tag = null;
		if ( imageView.getTag() instanceof ImagelistenerWorker ) {
			ImagelistenerWorker clistener = (ImagelistenerWorker) imageView.getTag();
			tag = clistener.tag;
		}
		else tag = imageView.getTag();
		return tag;
	}

	/** 从 ImageView 中得到工作线程 */
	private BitmapWorkerTask getBitmapWorkerTask( ImageView imageView ) {
		if ( imageView != null ) {
			final Drawable drawable = imageView.getDrawable();
			if ( drawable instanceof AsyncDrawable ) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Returns true when a new task should start: either no task is bound, or the bound task is
	 * loading another URL and is cancelled. The URL is recorded only in doInBackground, so a task
	 * that has not started yet is cancelled even for the same URL.
	 */
	public boolean cancelPotentialWork( String imageUrl, ImageView imageView ) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask( imageView );
		boolean flag = true;
		if ( bitmapWorkerTask != null ) {
			final String imageUrlWork = bitmapWorkerTask.imageUrl;
			if ( imageUrlWork == null || ( !imageUrlWork.equals( imageUrl ) ) )
				bitmapWorkerTask.cancel( true );
			else flag = false;
		}
		return flag;
	}

	/** 异步下载图片显示 AsyncTask */
	class BitmapWorkerTask extends AsyncTask<String, Void, BitmapWorker> {
		public String imageUrl;

		private final WeakReference<ImageView> imageViewReference;

		public BitmapWorkerTask( ImageView imageView ) {
			imageViewReference = new WeakReference<ImageView>( imageView );
		}

		@Override
		protected BitmapWorker doInBackground( String... params ) {
			// Set on the background thread; until then cancelPotentialWork sees null.
			imageUrl = params[0];

			// 获取本地
			Bitmap bitmap = getBitmapFromDiskCache( imageUrl );
			if ( bitmap == null ) {
				Log.d( TAG, "获取网络图片... ->" + imageUrl );
				bitmap = getBitmapFromDownLoad( imageUrl );
				if ( bitmap != null ) {
					addBitmapToMemoryCache( imageUrl, bitmap ); // 添加到缓存
				}
			}
			else {
				Log.d( TAG, "获取本地图片... ->" + imageUrl );
				addBitmapToMemoryCache( imageUrl, bitmap ); // 添加到缓存
			}
			return new BitmapWorker( bitmap, imageUrl );
		}

		@Override
		protected void onPostExecute( BitmapWorker result ) {
			// A cancelled task's result is dropped so it cannot overwrite a newer image.
			if ( isCancelled() ) result = null;

			if ( result != null ) {
				Bitmap bitmap = result.bitmap;
				// Null when the view has been collected or has since been bound to another task,
				// for example a reused list row.
				final ImageView imageView = getAttachedImageView();
				if ( imageView != null ) { // 下载完成，显示动画效果
					if ( bitmap != null ) {
						showAnimation( imageView );
						imageView.setImageBitmap( bitmap );
						setOnImage( imageView, bitmap, result.imageUrl );
					}
					else {
						// A failed load falls back to the placeholder.
						imageView.setImageBitmap( placeHolderBitmap );
					}
				}
			}
		}

		private void showAnimation( ImageView imageView ) {
			// Fades from 10% to full opacity over 350 ms.
			AlphaAnimation alpha = new AlphaAnimation( 0.1F, 1.0F );
			alpha.setDuration( 350 );// 设置动画持续时间

			imageView.clearAnimation();
			imageView.startAnimation( alpha );
		}

		private ImageView getAttachedImageView() {
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask( imageView );
			if ( this == bitmapWorkerTask ) return imageView;
			return null;
		}

		public Bitmap getBitmapFromDownLoad( String imageUrl ) {
			Bitmap bitmap = null;
			String fileName = FileHelper.getUrlToTempFileName( imageUrl );
			// Saved under the same name getUrlToImageFile derives, so the next load of this URL
			// hits the disk cache.
			File cacheFile = DownLoadHelper.downLoadFile( imageUrl, dirCache.getPath(), fileName );
			if ( cacheFile != null ) {
				bitmap = BitmapHelper.getBitmap( cacheFile, width, height );
			}

			return bitmap;
		}

	}

	class BitmapWorker {
		public Bitmap bitmap;
		public String imageUrl;

		public BitmapWorker( Bitmap bitmap, String imageUrl ) {
			this.bitmap = bitmap;
			this.imageUrl = imageUrl;
		}
	}

	class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak, so the drawable does not keep a finished or cancelled task alive.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable( Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask ) {
			super( res, bitmap );
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>( bitmapWorkerTask );
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * Stored as the view's tag; it keeps the caller's earlier tag next to the listener.
	 */
	class ImagelistenerWorker {
		public ImageListener listener;
		public Object tag;

		public ImagelistenerWorker( Object tag, ImageListener listener ) {
			this.tag = tag;
			this.listener = listener;
		}
	}

	public interface ImageListener {
		/**
		 * path is the disk cache file, bitmapW/H the decoded size, screenW the display width,
		 * screenH the bitmap height scaled to that width.
		 */
		public void onImage( String path, int bitmapW, int bitmapH, int screenW, int screenH );
	}

	private void setOnImage( ImageView imageView, Bitmap bitmap, String imageUrl ) {
		if ( imageView.getTag() instanceof ImagelistenerWorker ) {
			ImagelistenerWorker clistener = (ImagelistenerWorker) imageView.getTag();
			if ( clistener != null ) {
				// Scales the bitmap to the screen width; a 400x300 bitmap on a 1080-pixel-wide
				// display gives ratio 2.7 and height 810.
				float radioW = (float) display.widthPixels / bitmap.getWidth();
				float sreenH = (float) bitmap.getHeight() * radioW;
				File file = getUrlToImageFile( imageUrl );
				clistener.listener.onImage( file.getPath(), bitmap.getWidth(),
						bitmap.getHeight(), display.widthPixels, (int) sreenH );
			}
		}
	}

}
