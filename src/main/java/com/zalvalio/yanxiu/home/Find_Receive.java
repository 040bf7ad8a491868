/*
 * Lists the workshop invitations received by the logged-in user and lets them accept or reject
 * each one. bind_List builds a fresh adapter and attaches it to a paged list. That list's refresh
 * and load-more both call GetWorkshopInviting, which fetches the page matching the list's current
 * page size and index. Accept and reject both call OperateWorkshopInviting, which on success calls
 * bind_List again and rebuilds the list from scratch.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Find_Receive extends BaseActivity {

	@Override
	protected void _OnInit() {
		setContentView(R.layout.find_receive);
		__.setText(R.id.title, "收到的邀请");

		// 返回键
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		bind_List();
	}

	@Override
	protected void _OnResume() {

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	// 绑定列表
	public void bind_List() {
		// A new adapter is made on every call, so calling bind_List again drops all loaded rows
		// and the old row listeners.
		final V1Adapter<shopInviting.Info> data = new V1Adapter<shopInviting.Info>(CurrContext, R.layout.find_receive_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<shopInviting.Info>() {

			@Override
			public void Item_View(ViewHolder view, final shopInviting.Info src, int idx) {
				data.viewBinding.set(view.convertView, src);

				// 图片
				ImageView img = view.getImage("头像");
				// workshop_picture is a path appended to the server base URL.
				data.imageHelper.setImageViewTask(img, CommonUtily.url + src.workshop_picture);

				view.setText("坊名", "坊名" + ":" + src.workshop_name);
				view.setText("姓名", "来自" + src.invited_name + "的邀请");

				// 同意
				view.get("同意").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Operate code "1" accepts and "2" below rejects, and src.id is captured
						// separately for each row.
						OperateWorkshopInviting(User_Common.getVerify(CurrContext).username,
								User_Common.getVerify(CurrContext).password, src.id, "1");
					}
				});

				// 拒绝
				view.get("拒绝").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						OperateWorkshopInviting(User_Common.getVerify(CurrContext).username,
								User_Common.getVerify(CurrContext).password, src.id, "2");
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view, shopInviting.Info src, int idx) {
			}
		});

		final MyListViewV1 v1 = (MyListViewV1) __.get(R.id.listView2);

		// 设置刷新
		v1.setDoRefreshing();

		// 设置滑到底部是否需要加载数据
		v1.setDoLoadMoreWhenBottom(true);

		// 设置模式[头部刷新、底部刷新、头部和底部同时开启]
		v1.setDoMode(MyListViewV1.Mode.Both);

		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh and load-more send the same request. The list's own page index decides
				// which page is fetched, and isRefresh in the response handler decides whether old
				// rows are cleared.
				GetWorkshopInviting(User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, data, v1);
			}

			@Override
			public void onLoadMore() {
				GetWorkshopInviting(User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, data, v1);
			}
		});
	}

	// 操作工作坊邀请
	public void OperateWorkshopInviting(String user_name, String password, String workshop_inviting_id, final String action) {
		UtilHelper.MessageShow(CurrContext, "正在获取");

		HttpParams pz = new HttpParams();
		pz.put("user_name", user_name);
		pz.put("password", password);
		pz.put("workshop_inviting_id", workshop_inviting_id);
		pz.put("operate", action);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/OperateWorkshopInviting", pz, new Connect.HttpListener() {
			@Override
			public void success(String result) {
				Inviting s = new Inviting();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					// After a successful accept or reject, the whole list is rebuilt rather than
					// one row being removed, so it shows whatever the server returns next.
					bind_List();
				}
				UtilHelper.MessageShow(CurrContext, s.info);
			}

			@Override
			public void progress(int percent, int fileSize) {
			}

			@Override
			public void finish() {
			}

			@Override
			public void fail(int httpCode, String failMessage) {
			}
		});
	}

	// 获取工作坊邀请
	public void GetWorkshopInviting(String user_name, String password, final V1Adapter<shopInviting.Info> data, final MyListViewV1 v1) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		// Page size and index come from the list, so each call asks for the page it is currently
		// on; the password is URL-encoded before it is added.
		new Connect(CurrContext).get(CommonUtily.url + "/SER/GetWorkshopInviting?pageSize=" + v1.getPageSize() + "&pageIndex="
				+ v1.getPageIndex() + "&user_name=" + user_name + "&password=" + Uri.encode(password) + "", new Connect.HttpListener() {

			@Override
			public void success(String result) {
				shopInviting s = new shopInviting();
				JsonHelper.JSON(s, result);

				// 绑定数据
				if (v1.isPageLast(s.total)) {
					// When isPageLast judges the total exhausted, the rows are left as they are
					// and only this message shows.
					UtilHelper.MessageShow(CurrContext, "亲,没数据啦");
				} else {
					// <---------- 如果是刷新状态，就清空数据，不是就累加数据 ---------->
					if (v1.isRefresh()) {
						data.clear();
					} else if (v1.isLoadMore()) {

					}

					List<shopInviting.Info> info = new ArrayList<shopInviting.Info>();
					// info holds the rows as JSON array text, which is parsed in a second step
					// into Info objects.
					JsonHelper.JSON(info, shopInviting.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int percent, int fileSize) {
			}

			@Override
			public void finish() {
				// Ends the list's refresh or load-more state and hides the progress shown at the
				// start.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int httpCode, String failMessage) {
			}
		});
	}

	public static class Inviting {
		public int state;
		public String info;
	}

	/**
	 * total is the server's item count that isPageLast checks, and info is the page's rows as raw
	 * JSON text.
	 */
	public static class shopInviting {
		public int total;
		public String info;

		public static class Info {
			public String id;
			public String workshop_picture;
			public String workshop_name;
			public String invited_name;
			public String invited_id;
		}
	}
}
