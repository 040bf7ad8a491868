/*
 * Base Fragment whose onCreateView runs a fixed sequence. It inflates the layout, calls _OnCreate,
 * builds viewBinding, imageHelper and __, applies system fonts, then calls _OnInit with the view.
 * CurrContext and CurrView are already set in _OnCreate, but the helpers are not. Every onResume
 * calls _OnResume.
 */
package Fast.Activity;

import Fast.Helper.ImageHelper;
import Fast.Helper.UtilHelper;
import Fast.View.ModelBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类: inflates the layout given to the constructor and calls _OnInit at once on the
 * new view (BaseFragmentV2 waits 500 ms first).
 */
public abstract class BaseFragmentV1 extends Fragment {

	// 上下文
	public Context CurrContext;

	// 页面View
	public View CurrView;

	private int layout_id;

	// 视图对象
	public ModelBinding viewBinding;

	// 图片加载器
	public ImageHelper imageHelper;

	public BaseView __ = null;

	public BaseFragmentV1(int layoutId) {
		layout_id = layoutId;
	}

	/**
	 * 该方法替换onCreate(savedInstanceState)
	 */
	public abstract void _OnCreate();

	/**
	 * 视图创建后调用的初始化方法
	 */
	public abstract void _OnInit(View v);

	/**
	 * 页面恢复时调用
	 */
	public abstract void _OnResume();

	public abstract void _OnRefresh();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CurrContext = this.getActivity();
		// Inflated without a parent, so the layout root's own layout params are not applied
		// against the container.
		CurrView = inflater.inflate(layout_id, null);

		// Runs before the helpers below are created, so _OnCreate must not use viewBinding,
		// imageHelper or __.
		_OnCreate();

		viewBinding = new ModelBinding(CurrContext);
		imageHelper = new ImageHelper(CurrContext);
		__ = new BaseView(CurrContext, CurrView);

		// 初始化系统字体
		new BaseFonts(CurrContext, CurrView).initSystemFont();

		_OnInit(CurrView);
		return CurrView;
	}

	@Override
	public void onResume() {
		super.onResume();
		this._OnResume();
	}

	/**
	 * 封装Toast方法
	 * @param message 消息内容
	 */
	protected void showToast(String message) {
		UtilHelper.showToast(message);
	}

	protected void startActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(CurrContext, cls);
		startActivity(intent);
	}
}
