/*
 * Shows one special-topic page: reads the topic id and name from the launching intent, builds a
 * pull-to-refresh article list, and fetches data only through that list's refresh and load-more
 * callbacks, which both call getNews_List with the current user's credentials. Each response fills
 * the header (subscription label, subscriber count, banner picture) and then replaces or extends
 * the article rows by page. The subscribe button calls addSpecial_one, which chooses its endpoint
 * by reading the label text that getNews_List last wrote and then adjusts sub_special_cnt locally.
 * The label and that count are therefore shared state between the two requests, and the button
 * gets its listener only after a first successful page.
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
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Home_Special_Info extends BaseActivity {

	PullToRefreshViewV1 pullable;
	public String special_type_id;
	public String special_type_name;
	/**
	 * Subscriber count copied from the last page response; addSpecial_one adds or subtracts one so
	 * the text can change without reloading.
	 */
	int sub_special_cnt = 0;
	/**
	 * Header layout that Bind_List adds to the article list, so it scrolls together with the rows.
	 */
	FrameLayout top;

	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.home_special_info);
		// getStringExtra returns null when the launcher put no such extra; the id is sent
		// unchanged as the special_type_id query parameter.
		special_type_id = getIntent().getStringExtra("special_type_id");
		special_type_name = getIntent().getStringExtra("special_type_name");
		
		ImageView pic=__.getImage("图片");
		CommonUtily.Screenwidth2(CurrContext, pic,232,600);
		top=(FrameLayout) __.get("top");
		
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title, special_type_name);
		// Must run after setContentView and after top is looked up, because Bind_List attaches top
		// as the list header.
		Bind_List();
	}

	public void Bind_List() {
		final V1Adapter<Home_Special_Info.News_List.Info> data = new V1Adapter<Home_Special_Info.News_List.Info>(
				CurrContext, R.layout.home_special_info_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);// 设置临时的默认图片
		data.imageHelper.setImageSize(400, 240);
		data.bindListener(new V1Adapter.V1AdapterListener<Home_Special_Info.News_List.Info>() {
			@Override
			public void Item_View(ViewHolder view,
					final Home_Special_Info.News_List.Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				ImageView pic=view.getImage("news_pic");
				CommonUtily.Screenwidth2(CurrContext, pic,240,400);
				// The picture URL is the server base in CommonUtily.url followed by the item's
				// relative news_picture path.
				data.imageHelper.setImageViewTask(view.getImage("news_pic"),
						CommonUtily.url + src.news_picture);
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//文章详情
						Intent intent = new Intent(CurrContext,
								Web_View.class);
						intent.putExtra("title", "文章详情");
						// The article opens in Web_View at the base URL plus news_url, always
						// under the same fixed title.
						intent.putExtra("url", CommonUtily.url+src.news_url);
						startActivity(intent);
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view,
					Home_Special_Info.News_List.Info src, int position) {
			}
		});

		final MyListViewV1 v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.addHeaderView(top);  
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		// Both pull-to-refresh and load-more send the identical request; the page index held by v1
		// decides which page comes back.
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getNews_List(special_type_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				getNews_List(special_type_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}
		});
	}

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	/**
	 * 专区详情
	 */
	public void getNews_List(final String special_type_id, String user_name,
			String password, final MyListViewV1 v1,
			final V1Adapter<Home_Special_Info.News_List.Info> data) {
		// Page size and index are read from v1, which lets one method serve both refresh and
		// load-more; user name and password are URI-encoded into the query string.
		UtilHelper.MessageShowPro("正在获取");
		Connect connect = new Connect(CurrContext);
		connect.get(CommonUtily.url + "/SER/getNews_List?" + "pageSize="
				+ v1.getPageSize() + "&pageIndex=" + v1.getPageIndex()
				+ "&special_type_id=" + special_type_id + "&user_name="
				+ Uri.encode(user_name) + "&password=" + Uri.encode(password), new Connect.HttpListener() {
			@Override
			public void progress(int current, int total) {
			}

			@Override
			public void success(String json) {
				News_List s = new News_List();
				JsonHelper.JSON(s, json);
				
				Log.i("Always","是否订阅："+ s.is_sub);
				// Only is_sub equal to 1 shows the subscribed label; every other value shows the
				// plain subscribe label.
				if (s.is_sub == 1) {
					__.setText("订阅","已订阅");
				}else {
					__.setText("订阅","订阅");
				}
				// Attached again on every successful page; each call replaces the view's earlier
				// listener.
				__.get("订").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addSpecial_one(special_type_id,
								User_Common.getVerify(CurrContext).username,
								User_Common.getVerify(CurrContext).password);
					}
				});
				
				sub_special_cnt = s.sub_special_cnt;
				
				__.setText("订阅数", s.sub_special_cnt + "人订阅");
				
				imageHelper.setImagePlaceHolder(R.drawable.default_img);// 设置临时的默认图片
				imageHelper.setImageSize(800, 400);
				imageHelper.setImageViewTask(__.getImage("图片"),
						CommonUtily.url + s.sub_picture);
				
				// On the last page for s.total, rows are neither cleared nor added and only a
				// toast appears.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {
					if (v1.isRefresh()) {
						// A refresh empties the adapter first so page one replaces the old rows;
						// load-more leaves them and appends.
						data.clear();
					} else if (v1.isLoadMore()) {
					}
					List<News_List.Info> info = new ArrayList<News_List.Info>();
					// s.info carries the article array as a JSON string, so it is parsed a second
					// time into Info objects.
					JsonHelper.JSON(info, News_List.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void fail(int code, String message) {
			}

			@Override
			public void finish() {
				// Hides the progress message opened at the start and ends v1's refreshing or
				// loading state.
				UtilHelper.MessageShowProHide();
				v1.setDone();
			}
		});
	}

	/**
	 * 订阅或取消订阅
	 */
	public void addSpecial_one(final String sub_type_ids, String user_name,
			String password) {
		// Sends to the delete endpoint when the label reads subscribed, otherwise to the add
		// endpoint. The count only moves when the reply's info matches one of two exact messages;
		// e.g. a count of 12 and the delete message give a subscribe label and "11人订阅". Any other
		// reply just shows its message.
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("sub_type_id", sub_type_ids);
		params.put("user_name", user_name);
		params.put("password", password);
		String url;
		if ("已订阅".equals(__.getText("订阅"))) {
			url = CommonUtily.url + "/SER/deleteSpecial_subById";
		} else {
			url = CommonUtily.url + "/SER/addSpecial_one";
		}
		Log.i("Always","id："+sub_type_ids);
		Connect connect = new Connect(CurrContext);
		connect.post(url, params, new Connect.HttpListener() {
			@Override
			public void progress(int current, int total) {
			}

			@Override
			public void success(String json) {
				subInfo s = new subInfo();
				JsonHelper.JSON(s, json);
				if ("删除订阅成功".equals(s.info)) {
					__.setText("订阅", "订阅");
					sub_special_cnt = sub_special_cnt-1;
					__.setText("订阅数", sub_special_cnt + "人订阅");
				} else if ("您已订阅".equals(s.info)) {
					__.setText("订阅", "已订阅");
					sub_special_cnt = sub_special_cnt+1;
					__.setText("订阅数", sub_special_cnt + "人订阅");
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void fail(int code, String message) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}

	/**
	 * Page response: total feeds v1.isPageLast, and info is a nested JSON string holding the Info
	 * rows.
	 */
	public static class News_List {
		public String info;
		public String sub_picture;
		public int total;
		public int is_sub ;
		public int sub_special_cnt;// 订阅数

		public static class Info {
			public String special_type_id;
			public String special_type_name;
			public String news_picture;
			public String news_content;
			public String news_title;
			public String news_url;
			public String news_release_time;
			public int news_id;
			public int row_number;
		}
	}

	/**
	 * Reply of the subscribe and unsubscribe calls; only info is read, to pick the label change.
	 */
	public static class subInfo {
		public int state;
		public String info;
	}
}
