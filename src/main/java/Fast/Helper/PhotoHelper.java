/*
 * Shows a full-screen popup at the bottom of the window that offers camera, gallery and
 * handwriting-pad sources for an image. It launches the chosen source and hands the resulting file
 * path to one OnPhotoListener. getInstance keeps one helper per Context, and doPhotoDialog shows
 * the popup and wires its buttons to onClick, which dispatches to doTakePhoto,
 * doPickPhotoFromGallery or doWritePad; each of these stores the listener. Camera and gallery
 * results only arrive when the hosting Activity forwards its onActivityResult to this helper, and
 * the camera path depends on filePath being set before the camera starts. The handwriting pad
 * reports straight from its own dialog callback.
 */
package Fast.Helper;

import Fast.Config.AppConfig;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Dialog.WritePadDialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.beltadex.R;

import java.io.File;

/**
 * 选择图片或拍照组件
 *
 */
public class PhotoHelper implements View.OnClickListener
{
	private static final String TAG = "PhotoHelper";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so
     * they must stay distinct from any other request codes the host Activity uses.
     */
    public static final int PHOTO_PICKED_WITH_DATA = 3021;	//从相册获取图片返回值
    public static final int CAMERA_WITH_DATA = 3023;		//从照相机获取图片返回值
    public static final int PHOTO_BOARD_DATA = 3024;		//手写板获取图片返回值
	
	private static PhotoHelper instance = null;
	private Context context;
	/**
	 * Static, so the listener survives getInstance replacing the instance; every do* method
	 * overwrites it, and onClick passes the current one on.
	 */
	private static OnPhotoListener _OnPhotoListener;		//图片获取回调
	private BasePopupWindow wPopup;
	private PhotoType mPhotoType = PhotoType.Min;
	/**
	 * Path the camera was told to write to, set by doTakePhoto and read back in onActivityResult;
	 * picking from the gallery overwrites it with the picked file's path.
	 */
	private String filePath = "";
	public enum PhotoType {Min, Full}
	/**
	 * A different Context gets a new helper, with a new popup and the type reset to Min, but
	 * filePath is copied across. This lets a camera result delivered to a recreated Activity still
	 * find its path. Example: doTakePhoto on activity A sets filePath, A is recreated as B, and
	 * getInstance(B) builds a helper whose filePath is still the one A chose.
	 */
	public static PhotoHelper getInstance(Context context)
	{
		if(instance == null || instance.context != context)
		{
			String lastFilePath = instance != null ? instance.filePath : "";
			instance = new PhotoHelper(context);
			instance.filePath = lastFilePath;
		}
		instance.context = context;
		return instance;
	}
	
	/**
	 * 设置界面类型
	 * @param type - 类型
	 */
	public void setPhotoType(PhotoType type)
	{
		this.mPhotoType = type; 
	}
	
	public interface OnPhotoListener
	{
		public  void onSelected(String _filePath);
	}

	private PhotoHelper(Context context)
	{
		this.context = context;
		//创建弹出层
        wPopup = new BasePopupWindow(this.context, R.layout.fast_helper_photohelper, WindowType.FullScreen);
        //添加返回按钮事件
    	wPopup.view.setFocusable(true);
        wPopup.view.setFocusableInTouchMode(true);
        // The Back key, while the popup view has focus, plays the hide animation and consumes the
        // event; other keys return false and pass on.
        wPopup.view.setOnKeyListener(new View.OnKeyListener()
        { 
        	@Override   
        	public boolean onKey(View v, int keyCode, KeyEvent event)
        	{
        		boolean bExit = false;
        		
        	   	if(keyCode == KeyEvent.KEYCODE_BACK)
        	   	{
        	   		//退出功能
        	   		exitPopup();
        	   		bExit = true;
        	   	}   
        	   	    	
        	   	return bExit;   
        	}   
        });
        
	}
	
	/**
	 * 添加选择图片对话框
	 */
	public void doPhotoDialog(OnPhotoListener listener)
	{
		_OnPhotoListener = listener;
		
		// context must be an Activity because its decor view anchors the popup; buttons are looked
		// up after show by the same tag strings that onClick compares.
		wPopup.show(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM);
		wPopup.__.get("拍照").setOnClickListener(this);
		wPopup.__.get("从相册选择").setOnClickListener(this);
		wPopup.__.get("手写板").setOnClickListener(this);
		wPopup.__.get("取消").setOnClickListener(this);
		wPopup.__.get("其他").setOnClickListener(this);

        // Min hides the handwriting button and gives the gallery button the bottom-edge background
        // so it ends the list; Full leaves the layout as inflated. The type is read on each call,
        // so setPhotoType has to come before doPhotoDialog.
        switch(mPhotoType)
        {
			case Min:
				wPopup.__.get("从相册选择").setBackgroundResource(R.drawable.fast_helper_photohelper__btn_bottom);
				wPopup.__.get("手写板").setVisibility(View.GONE);
				break;
				
			case Full:
				break;
        }
		Animation show = EffectsHelper.getAnimation(context, R.anim.defaule_helper_photohelper_show);
		wPopup.__.get("界面").startAnimation(show);
		wPopup.__.get("界面").setVisibility(View.VISIBLE);
	}

	/**
	 * 拍照添加图片
	 */
    public void doTakePhoto(OnPhotoListener listener)
    {
    	_OnPhotoListener = listener;
    	// If no activity handles the capture intent, the exception is swallowed and the listener
    	// is never called.
    	try 
    	{
			// The target path is fixed before the camera runs because the camera writes to
			// EXTRA_OUTPUT, and onActivityResult gets the path back only from this field.
			filePath = AppConfig.get(context).getCurrCameraDir() + "/"+ FileHelper.getRndName()+".jpg";
			// Launch camera to take photo
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			((Activity)context).startActivityForResult(i, CAMERA_WITH_DATA);
    	} catch (ActivityNotFoundException e)
		{
            
    	}
    }

    /**
     * 手工添加图片
     */
    public void doPickPhotoFromGallery(OnPhotoListener listener)
    {
       	_OnPhotoListener = listener;
    	try
    	{
			//选择图片
			Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
			// Limits the picker to images in external storage; the chosen item's content Uri comes
			// back in onActivityResult.
			innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			((Activity)context).startActivityForResult(innerIntent, PHOTO_PICKED_WITH_DATA);
    	}
		catch (ActivityNotFoundException e)
		{
        
		}
     }

    /**
     * 手写板添加图片
     */
	public void doWritePad(OnPhotoListener listener)
	{
    	_OnPhotoListener = listener;
    	// The pad dialog reports its saved file straight to the static listener, read when finish
    	// runs rather than when the dialog is built, so onActivityResult plays no part.
    	WritePadDialog writeTabletDialog = new WritePadDialog(context, new WritePadDialog.WritePadListener() {
			@Override
			public void finish(String fileName) {
				_OnPhotoListener.onSelected(fileName);
			}
		});
		writeTabletDialog.show();
    }

	//--------------------------------------------------------------
	/**
	 * 获取图片回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
   	 	Activity context = (Activity)this.context;
   	 	// Only RESULT_OK is acted on; for a cancelled or any other result the listener hears
   	 	// nothing.
   	 	switch (resultCode) 
   	 	{
   	 		case Activity.RESULT_OK :
   	    		switch (requestCode) 
   	    		{
   					case PHOTO_PICKED_WITH_DATA ://相册
   					{
   	    				//从相册获取数据
   						((Activity)this.context).getContentResolver();
   						final Uri originalUri = data.getData();        //获得图片的uri
   						if(originalUri != null)
   						{
   							try 
   							{
   								// Resolves the gallery Uri to a file path; an empty result shows a
   								// failure toast instead of calling the listener, and any exception
   								// is only printed.
   								filePath = FileHelper.getUriFilePath(this.context, originalUri);
   	   	   	    				if(!filePath.isEmpty())
   	   	   	    				{
   	   	   	    					if(_OnPhotoListener != null)
   	   	   			    				_OnPhotoListener.onSelected(filePath);
   	   	   	    				} 
   	   	   	    				else 
   	   	   	    					UtilHelper.showToast(this.context, "从相册中去获取图片失败:" + filePath);
   							} catch (Exception e) 
   							{
   								e.printStackTrace();
   							}   
   							
   						}
   						break;
   					}
   	    			// No data is read from the intent here; the path stored by doTakePhoto is
   	    			// reported because the camera wrote the photo there.
   	    			case CAMERA_WITH_DATA: //相机
   	    				//从相机获取数据
   	    				if(!filePath.isEmpty())
   	    				{
   	    					if(_OnPhotoListener != null)
   			    				_OnPhotoListener.onSelected(filePath);
   	    				} 
   	    				else 
   	    					UtilHelper.showToast(this.context, "从照相机获取图片失败:" + filePath);
   	    				break;
   	    			default:
   	    				
	    			
    			}
    			break;
     			
 				case Activity.RESULT_CANCELED : 
 	    			break;
	    			
    			default :
	    			
   	 	}
    }
    
    @Override
	public void onClick(View v)
	{
        // Buttons are told apart by their view tags; any tag other than the three sources, such as
        // the cancel and other buttons, closes the popup.
        if(v.getTag().equals("拍照"))
        {
            doTakePhoto(_OnPhotoListener);
        }
        else if(v.getTag().equals("从相册选择"))
        {
            doPickPhotoFromGallery(_OnPhotoListener);
        }
        else if(v.getTag().equals("手写板"))
        {
			doWritePad(_OnPhotoListener);
        }
        else
        {
        	exitPopup();
        }
	}
    
    /**
     * The panel is set GONE at once while the hide animation plays on it. The popup window itself
     * is hidden only after the animation ends, through a Handler post, so hide runs after the
     * animation callback has returned.
     */
    public void exitPopup()
    {
		Animation hidden = EffectsHelper.getAnimation(context, R.anim.defaule_helper_photohelper_hide);
		hidden.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{


			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				//动画播放完毕
				Handler handler = new Handler();
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						wPopup.hide();
					}
				});
			}
		});
		wPopup.__.get("界面").startAnimation(hidden);
		wPopup.__.get("界面").setVisibility(View.GONE);
    }
}
