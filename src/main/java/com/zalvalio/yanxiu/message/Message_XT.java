/*
 * Shows system messages in a pull-to-refresh list that pages through a server endpoint. _OnInit
 * sets the layout, title and back button, then Bind_List builds the row adapter. Both pulling down
 * and reaching the bottom call getSystemMsg with the stored credentials. getSystemMsg requests the
 * page the list reports and parses the reply into SystemMsg and its Info rows. It then replaces or
 * extends the adapter's data, and finish() ends the list's loading state and hides the progress
 * dialog.
 */
package com.zalvalio.yanxiu.message;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Web_View;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Message_XT extends BaseActivity {
	PullToRefreshViewV1 pullable;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.message_xt);
		__.setText(R.id.title, "系统消息");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Bind_List();
	}

	public void Bind_List() {
		// Kept final because the row callbacks and the refresh listener both capture it and work
		// on this one instance.
		final V1Adapter<SystemMsg.Info> data = new V1Adapter<SystemMsg.Info>(CurrContext, R.layout.message_xt_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<SystemMsg.Info>() {

			@Override
			public void Item_Click(ViewHolder view, final SystemMsg.Info src, int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final SystemMsg.Info src, int position) {
				// Fills the row's views from src through the adapter's view binding, then fixes
				// the images whatever picture holds: image1 always shows yxlogo, "img" is shown
				// and "图片" is hidden.
				data.viewBinding.set(view.convertView, src);
				view.setImageResource(R.id.image1, R.drawable.yxlogo);
				view.getImage("img").setVisibility(View.VISIBLE);
				view.getImage("图片").setVisibility(View.GONE);

				view.get("lin").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext, Web_View.class);
						// The target page is CommonUtily.url with jump_address appended directly,
						// with no separator added between them.
						intent.putExtra("url", CommonUtily.url+src.jump_address);
						intent.putExtra("title", "系统消息");
						startActivity(intent);
					}
				});

			}

		});
		final MyListViewV1 v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh and load-more send the same request. Which page comes back depends on
				// the list's getPageIndex, and success uses isRefresh to decide between replacing
				// and appending.
				getSystemMsg(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				getSystemMsg(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}
		});

	}

	@Override
	protected void _OnResume() {

	}

	public void getSystemMsg(String user_name, String password, final MyListViewV1 v1, final V1Adapter<SystemMsg.Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		Connect HP = new Connect(CurrContext);
		// Page size, page index and credentials travel in the query string. Uri.encode keeps
		// characters such as & or spaces in the name or password from splitting the query.
		String URL = CommonUtily.url + "/SER/getSystemMsg?pageSize=" + v1.getPageSize() + "&pageIndex=" + v1.getPageIndex() + "&user_name=" + Uri.encode(user_name) + "&password=" + Uri.encode(password);
		HP.get(URL, new Connect.HttpListener() {
			@Override
			public void success(String result) {
				SystemMsg s = new SystemMsg();
				JsonHelper.JSON(s, result);
				// When isPageLast accepts the reported total, only a notice appears and the
				// adapter keeps the rows it already has.
				if (v1.isPageLast(s.total)) {
					UtilHelper.MessageShow(CurrContext, "亲,没数据啦");
				} else {
					// A refresh drops the old rows before the new page is added, while a load-more
					// keeps them and appends.
					if (v1.isRefresh()) {
						data.clear();
					} else if (v1.isLoadMore()) {

					}
					List<SystemMsg.Info> info = new ArrayList<SystemMsg.Info>();
					// info arrives as JSON text inside the outer object and is parsed a second
					// time into Info rows.
					JsonHelper.JSON(info, SystemMsg.Info.class,s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int length, int current) {
			}

			@Override
			public void finish() {
				// Closing the loading state and the dialog opened at the start of getSystemMsg
				// happens here rather than in success, so the no-more-data branch closes them too.
				v1.setDone();
				UtilHelper.MessageShowProHide();

			}

			@Override
			public void fail(int code, String content) {

			}
		});
	}

	/**
	 * Reply shape for getSystemMsg: total feeds isPageLast, and info holds the row array as
	 * unparsed text that is later read into Info objects by field name.
	 */
	public static class SystemMsg {
		public int total;

		public String info;

		public static class Info {

			public String content;

			public String jump_address;

			public String picture;

			public String title;

			public int id;

			public int row_number;

			public String message_time;
		}
	}
}
