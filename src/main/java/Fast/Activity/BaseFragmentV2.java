/*
 * Base for fragments that inflate a fixed layout and share the helpers used by the activity bases.
 * onCreateView takes the host activity as context, inflates the layout, calls _OnCreate, builds
 * the helpers and the font, registers the context with shared helpers, marks itself initialised
 * and schedules _OnInit on the view 500 ms later. onResume re-registers and calls _OnResume only
 * once that first setup has run.
 */
package Fast.Activity;

import Fast.Emoji.EmojiConversionUtil;
import Fast.Helper.AlertHelper;
import Fast.Helper.AppHelper;
import Fast.Helper.ImageHelper;
import Fast.Helper.MobileHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.ModelBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类
 */
public abstract class BaseFragmentV2 extends Fragment {

	// 上下文
	public Context CurrContext;

	// 页面View
	public View CurrView;

	/**
	 * Layout resource inflated in onCreateView; it is fixed at construction.
	 */
	private int layout_id;
	
	// 视图对象
	public ModelBinding viewBinding;

	// 图片加载器
	public ImageHelper imageHelper;

    public Connect httpHelper;

	public BaseView __ = null;
	
	public int _screenWitdh = 0;
	public int _screenHeight = 0;
	
	/** 延迟时间 */
	public final int _delayed_time = 500;
	

	/** 是否已完成初始化 */
	public boolean isHasInitOnce = false;

	/**
	 * Subclasses pass the layout id here, and this constructor is the only place it is set.
	 */
	public BaseFragmentV2(int layoutId){
        layout_id = layoutId;
	}

    /**
     * 该方法替换onCreate(savedInstanceState)
     */
    public abstract void _OnCreate();
    
    /**
     * _OnCreate runs right after inflation, so a subclass has CurrContext and CurrView there,
     * while viewBinding, imageHelper, httpHelper and __ are still null until the steps after it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// 1. 上下文
		CurrContext = this.getActivity();

    	 // 2. 加载视图
        CurrView = inflater.inflate(layout_id, null);
        
    	// 0. 子类创建回调
    	_OnCreate();
    	
    	// 1,实例化一个视图对象，数据与界面绑定
		viewBinding = new ModelBinding(CurrContext);

		// 2.实例化图片加载器
		imageHelper = new ImageHelper(CurrContext);

		// 3.httpHelper访问类
		httpHelper = new Connect(CurrContext);
        
        // 4. 视图代理类
        __ = new BaseView(CurrContext, CurrView);

        // 5.初始化系统字体
        BaseFonts font = new BaseFonts(CurrContext, CurrView);
        font.initSystemFont();
		
		// 6.初始化参数
		register();
		

		
		// Set before the delayed call is queued; onResume checks it to skip work until this setup
		// has run.
		isHasInitOnce = true;
		
		// 0. 延时加载方法
		onInit();
		
        // Returns the inflated root for the host to attach to the container.
        return CurrView;
    }
    
    
	/**
	 * 视图创建后延迟_delayed_time毫秒调用_OnInit
	 */
	private final void onInit() {
		
		// Created on the thread running onCreateView, the main thread, so handleMessage and
		// therefore _OnInit run there as well.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(isHasInitOnce){
					_OnInit(CurrView);
				}
			}
		};
		
		// Example: a view created at time t gets _OnInit at about t + 500 ms; the posted Runnable
		// only forwards to handleMessage, which checks isHasInitOnce when the message arrives.
		handler.postDelayed(new Runnable() {  
            @Override  
            public void run() {  
                handler.sendEmptyMessage(0);  
            }  
        }, _delayed_time);
	}
	
	/**
	 * 延时调用的初始化方法
	 */
	public abstract void _OnInit(View v);
	
	/**
	 * 页面恢复时调用
	 */
	public abstract void _OnResume();
	
	public abstract void _OnRefresh();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	
	/**
	 * 初始化完成后，每次恢复时重新注册并回调_OnResume
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Without this flag CurrContext could still be null, and register would pass it to every
		// shared helper.
		if(isHasInitOnce){
			this.register();
			this._OnResume();
		}
		
	
	}
	

	private void register(){

        EmojiConversionUtil.getInstace().getFileText(CurrContext);

		// 2.0 注册当前activity
		Fast.Helper.AppHelper.registerActivity(CurrContext);

        // 2.1 注册提示框
        AlertHelper.register(CurrContext);

        // 2.2 注册工具类
		UtilHelper.register(CurrContext);

        // 获取当前屏幕宽高
		DisplayMetrics displayMetrics = MobileHelper.getDisplayMetrics(CurrContext);
		this._screenWitdh = displayMetrics.widthPixels;
		this._screenHeight = displayMetrics.heightPixels;
	}
	

	/**
	 * 封装Toast方法
	 * @param message 消息内容
	 */
	protected void showToast(String message) {
		UtilHelper.showToast(message);
	}

	/**
	 * 封装Toast方法
	 * @param context 上下文句柄
	 * @param message 消息内容
	 */
	protected void showToast(Context context, String message) {
		UtilHelper.showToast(context, message);
	}
	/**
	 * 封装loading
	 * @param message 消息内容
	 */
	protected void showProgrssDialog(String message) {
		UtilHelper.showProgrssDialog(message);
	}
	/**
	 * 封装loading
	 * @param context 上下文句柄
	 * @param message 消息内容
	 */
	protected void showProgrssDialog(Context context, String message) {
		UtilHelper.showProgrssDialog(context, message);
	}
	/**
	 * 关闭加载提示框
	 */
	protected void hideProgressDialog() {
		UtilHelper.hideProgressDialog();
	}

	protected void showLogDebug(String tag, String message){
		UtilHelper.showLogDebug(tag, message);
	}

	protected void showLogError(String tag, String message) {
		UtilHelper.showLogError(tag, message);
	}

	protected void startActivity(Class<?> cls) {
		Intent intent = new Intent();
		// CurrContext is the host activity, set in onCreateView, and is null before that.
		intent.setClass(CurrContext, cls);
		startActivity(intent);
	}

	protected void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivity(intent);
	}
}
