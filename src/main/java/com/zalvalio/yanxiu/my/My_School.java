/*
 * Lists school members page by page in a pull-to-refresh list. bindlist builds the adapter and the
 * list, and both refresh and load-more call getSchoolMember with the list's current page size and
 * index. Replies are decoded into SchoolMember; a refresh replaces the rows and a load-more
 * appends them. Tapping a row opens My_Archives1 for that member.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 校园通讯录
 */
public class My_School extends BaseActivity {
	PullToRefreshViewV1 pullable;
	MyListViewV1 v1;
	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_school);
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title, "校园通讯录");
		bindlist();
	}
	public void bindlist() {
		// Rows use the school_item layout; avatars load through the adapter's imageHelper at
		// 300×300, with the default image as placeholder.
		final V1Adapter<SchoolMember.Info> data = new V1Adapter<SchoolMember.Info>(CurrContext, R.layout.school_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<SchoolMember.Info>() {
			@Override
			public void Item_Click(ViewHolder view, final SchoolMember.Info src, int position) {
			}
			@Override
			public void Item_View(ViewHolder view, final SchoolMember.Info src, int position) {
				/**
				 * 数据与控件绑定
				 */
				data.viewBinding.set(view.convertView, src);
				/**
				 * 高效异步加载
				 */
				data.imageHelper.setImageViewTask(view.getImage("图片"), CommonUtily.url + src.head_portrait);
				// Tapping the row area opens My_Archives1 and passes the member's numeric id as a
				// string extra.
				view.get("Lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext, My_Archives1.class);
						intent.putExtra("member_id", src.id+"");
						startActivity(intent);
				}});
			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.setDoRefreshing();
		/**
		 * 自动加载
		 */
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		// Refresh and load-more send the same request. The list's own page index and its
		// isRefresh/isLoadMore state decide which page is asked for and whether old rows are
		// cleared.
		v1.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				getSchoolMember(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password, v1, data);
			}
			@Override
			public void onLoadMore() {
				getSchoolMember(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password, v1, data);
			}
		});
	}
	/**
	 * GETs one page with URL-encoded credentials and the list's pageSize and pageIndex. finish
	 * marks the list done and hides the progress message once the request ends, even when success
	 * added nothing.
	 */
	public void getSchoolMember(String user_name, String password, final MyListViewV1 v1, final V1Adapter<SchoolMember.Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		Connect http = new Connect(CurrContext);
		String url = CommonUtily.url + "/SER/getSchoolMember?user_name=" + encodeParam(user_name) + "&password=" + encodeParam(password) +"&pageSize="+ v1.getPageSize()+"&pageIndex="+ v1.getPageIndex();
		http.get(url, new Connect.HttpListener() {
			@Override
			public void success(String result) {
				final SchoolMember s = new SchoolMember();
				JsonHelper.JSON(s, result);
				// When isPageLast reports no further page for total, only a toast is shown and the
				// existing rows stay as they are.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {
					// A refresh empties the rows before adding the new page; a load-more keeps
					// them and appends.
					if (v1.isRefresh()) {
						data.clear();
					} else if (v1.isLoadMore()) {

					}
					List<SchoolMember.Info> info = new ArrayList<SchoolMember.Info>();
					JsonHelper.JSON(info, SchoolMember.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}
			@Override
			public void progress(int currSize, int totalSize) {
			}
			@Override
			public void finish() {
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int failCode, String errorMsg) {
			}
		});
	}
	/**
	 * UTF-8 URL-encodes a query value; null becomes the text "null", and the raw value is returned
	 * if the encoding is unsupported.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	@Override
	protected void _OnResume() {
	}
	
	/**
	 * Reply of getSchoolMember: total feeds isPageLast, and info is a JSON array string decoded
	 * into a list of Info.
	 */
	public static class SchoolMember {
		public int total;
		public String info;

		public static class Info {
			public int id;
			public String nickname;
			public String full_name;
			public String gender;
			public String head_portrait;
			public int row_number;
		}
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
