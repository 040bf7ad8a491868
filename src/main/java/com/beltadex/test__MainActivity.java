/*
 * Main menu screen with a sliding left menu and a list of demo entries. `_OnInit` sets the layout,
 * attaches the menu fragment and binds the list. The adapter is first bound to the list view and
 * given a row listener, and only then filled with `getExampleData()`. Rows tagged "line" are drawn
 * as separators. Clicks are dispatched by title for two special entries ("左侧菜单" and "写字板"); other
 * entries open the activity class they carry. Activity results are forwarded to the barcode
 * helper.
 */
package com.beltadex;

import Fast.Activity.BaseSlidingActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.WritePadDialog;
import Fast.Helper.BarCodeHepler;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class test__MainActivity extends BaseSlidingActivity {
	/**
	 * One row of the menu list. `title` is the displayed text and is also matched on click. A
	 * `tag` of "line" marks a separator. `cls` is the activity to open, or null when a click does
	 * not launch one.
	 */
	public static class test_example {
		public String title="";
		public String tag="";
		public Class<?> cls;

		public test_example(String _title,String _tag, Class<?> _cls) {
			this.title = _title;
			this.tag=_tag;
			this.cls = _cls;
		}
	}

	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.test__mainactivity);
		this.setSlidingMenu(new test__MainActivity_LeftMenu());
		this.bindList();
	}
	@Override
	protected void _OnResume() {
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is passed to BarCodeHepler, which is how a scan started from this
		// screen gets its result back.
		BarCodeHepler.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Builds a new list on each call, in display order. Separator rows use the title
	 * "-------------------------" with tag "line" and a null class.
	 */
	public List<test_example> getExampleData(){
		List<test_example> example = new ArrayList<test_example>();
		// Null class: a click on this entry is handled by its title and opens the sliding menu.
		example.add(new test_example("左侧菜单","",null));
		example.add(new test_example("二维码", "Fast.Activity.BarCodeActivity",  test__Fast_Activity_BarCodeActivity.class));
		example.add(new test_example("短视频", "Fast.Activity.VideoActivity",  test__Fast_Activity_VideoActivity.class));
		example.add(new test_example("-------------------------","line",null));
		example.add(new test_example("时间", "Fast.Helper.DatePickerHelper",  test__Fast_Helper_DatePickerHelper.class));
		example.add(new test_example("拍照,相册,写字板", "Fast.Helper.PhotoHelper",  test__Fast_Helper_PhotoHelper.class));
		example.add(new test_example("消息通知", "Fast.Helper.NotifyHelper",  test__Fast_Helper_NotifyHelper.class));
		example.add(new test_example("下载类", "Fast.Helper.DownLoadHepler",  test__Fast_Hepler_DownLoadHepler.class));
		example.add(new test_example("音乐服务类(service)", "Fast.Helper.MusicServiceHelper",  test__Fast_Helper_MusicServiceHelper.class));
		example.add(new test_example("-------------------------","line",null));
		example.add(new test_example("刷新控件v2(容器)", "Fast.View.PullToRefreshViewV2", test__Fast_View_PullToRefreshViewV2.class));
		example.add(new test_example("刷新控件(List)", "Fast.View.MyListViewV1", test__Fast_View_MyListViewV1.class));
		example.add(new test_example("刷新控件(Grid)", "Fast.View.MyGridViewV1", test__Fast_View_MyGridViewV1.class));
		example.add(new test_example("刷新控件(Grid)(Example_001)", "Fast.View.MyGridViewV1", test__Fast_View_MyGridViewV1_Example_001.class));
		example.add(new test_example("百度地图", "Fast.View.BaiDuMapView", test__Fast_View_BaiDuMapView.class));
		example.add(new test_example("腾讯地图", "Fast.View.TencentMapView", test__Fast_View_TencentMapView.class));
		example.add(new test_example("字母导航(通信录)", "Fast.View.MyLetterView", test__Fast_View_MyLetterView.class));
		example.add(new test_example("滑动布局", "Fast.View.SwipeLayout", test__Fast_View_SwipeLayout.class));
		example.add(new test_example("复选框", "Fast.View.CheckboxView", test__Fast_View_CheckboxView.class));
		example.add(new test_example("时间轴", "Fast.View.MyTimeAxisView", test__Fast_View_MyTimeAxisView.class));
		example.add(new test_example("WebView(优化)", "Fast.View.MyWebView", test__Fast_View_MyWebView.class));
		example.add(new test_example("选项卡v1", "Fast.View.TabFramentViewV1", test__Fast_View_TabFramentViewV1.class));
		example.add(new test_example("选项卡v2", "Fast.View.TabFramentViewV2", test__Fast_View_TabFramentViewV2.class));
		example.add(new test_example("分组状态", "Fast.View.MyRadioGroup", test__Fast_View_MyRadioGroup.class));
		example.add(new test_example("横幅广告", "Fast.View.MyBannerView", test__Fast_View_MyBannerView.class));
		example.add(new test_example("9方格", "Fast.View.MyGridImageView", test__Fast_View_MyGridImageView.class));
		example.add(new test_example("分组(视图)", "Fast.View.MyViewGroup", test__Fast_View_MyViewGroup.class));
		example.add(new test_example("-------------------------","line",null));
		example.add(new test_example("支付宝(支付)", "Fast.API.Payment.Alipay", test__Fast_API_Payment_Alipay.class));
		example.add(new test_example("微信(支付)", "Fast.API.Payment.WXpay", test__Fast_API_Payment_WXpay.class));
		example.add(new test_example("第三方登录", "Fast.API.OAuth", test__Fast_API_OAuth.class));
		example.add(new test_example("分享", "Fast.API.Share", test__Fast_API_Share.class));
		example.add(new test_example("-------------------------","line",null));
		example.add(new test_example("城市选择", "Fast.Dialog", test__Fast_Dialog_CitysActivity.class));
		example.add(new test_example("蓝牙选择", "Fast.Bluetooth",  test__Fast_Bluetooth_BluetoothDialog.class));
		example.add(new test_example("短音频", "Fast.WeChat",  test__Fast_WeChatRecorder.class));
		example.add(new test_example("表情", "Fast.Emoji",  test__Fast_Emoji_EmojiRelativeLayout.class));
		example.add(new test_example("选择多图(+)", "Main_Choose_Pic",  test__Main_Choose_Pic.class));
		example.add(new test_example("数据库", "Fast_DAL_SQLite",  test__Fast_DAL_SQLite.class));
		// Also has a null class; `Item_Click` matches this title and opens a WritePadDialog.
		example.add(new test_example("写字板","",null));
		example.add(new test_example("jQuery", "Fast.jQuery", test__Fast_jQuery.class));
		return example;
	}
	private void bindList(){
		// Rows are inflated from `test__main_item`.
		final V1Adapter<test_example> data=new V1Adapter<test_example>(
				this.CurrContext, R.layout.test__main_item);
		data.bindTo(__.get(R.id.listView1));
		data.bindListener(
				new V1Adapter.V1AdapterListener<test_example>() {
					@Override
					public void Item_View(ViewHolder view, test_example src,int position) {
						// Fills the row from the item's fields before the index and layout
						// visibility are set.
						data.viewBinding.set(view.convertView, src);
						// The displayed number is 1-based and separators are counted too. For
						// example, position 0 shows "1", and the first separator, at position 3,
						// shows "4".
						view.setText("index", (position + 1)+"");
						// Both branches set both layouts, so a row's visibility depends only on
						// the current item. Separators show 布局1; every other row shows 布局2.
						if("line".equals(src.tag)){
							view.get("布局1").setVisibility(View.VISIBLE);
							view.get("布局2").setVisibility(View.GONE);
						}else{
							view.get("布局1").setVisibility(View.GONE);
							view.get("布局2").setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void Item_Click(ViewHolder view,test_example src, int position) {
						// The title checks run before the class check, because these two entries
						// carry no class.
						if("左侧菜单".equals(src.title)){
							showMenu();
							return;
						}
						if("写字板".equals(src.title)){
							WritePadDialog customDialog = new WritePadDialog(
									test__MainActivity.this,new WritePadDialog.WritePadListener() {
								@Override
								public void finish(String filePath) {
								}
							});
							customDialog.show();
							return;
						}
						// Separators have a null class, so clicking one does nothing.
						if (src.cls != null) {
								startActivity(src.cls);
						}				
					}
		});
		// Data is added only after the adapter is bound to the list and has its listener.
		data.add(this.getExampleData());
	}
}
