/*
 * Shows one workshop's page: a header with counters and a banner, a list of pinned topics, and a
 * paged topic feed with likes, tag links, media and per-row delete or setting actions. _OnInit
 * reads workshop_id and calls getWorkshopInfo; its success stores the join state, fills the header
 * and calls Bind_List, which binds the pinned list and then Bind_List1 to build the paged feed
 * that pulls pages through getTopicList. The fields join_state and joinstate both hold the
 * server's join state and decide which taps open screens and which buttons appear. _OnResume calls
 * getWorkshopInfo1 to refresh only the state and counters. Joining runs addWorkshop_joinInfo and,
 * on state 801, addFang_orderInfo, which opens Payment.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyGridImageView.MyGridImageListener;
import Fast.View.MyListView;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.bumptech.glide.Glide;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop.TopicList.Info;
import com.zalvalio.yanxiu.home.Home_My_WorkShop.WorkshopInfo.Info.Topic_top;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

/**
 * 工作坊主页
 * 
 */
public class Home_My_WorkShop extends BaseActivity
{
	/**
	 * Header layout taken from the activity in Bind_List and added as the header of the paged
	 * feed; it must be assigned before Bind_List1 runs, because addHeaderView reads it there.
	 */
	LinearLayout top;

	ForegroundColorSpan AppSpan;

	/**
	 * Colours the tag-name prefix of feed titles; one instance is created in _OnInit and shared by
	 * every row.
	 */
	ForegroundColorSpan AppSpan1;
	/**
	 * Copy of the server join state used by the row tap handlers: 0 blocks opening a topic or tag
	 * with a hint message, and any value above 0 lets it through. Both info callbacks set it
	 * together with join_state.
	 */
	int joinstate = 0;

	/**
	 * Paged feed view, null until the first getWorkshopInfo success reaches Bind_List1, which is
	 * why _OnResume checks it before refreshing.
	 */
	MyListViewV1 v1;
	public String workshop_id;
	/**
	 * Counts resumes; at 0 (the first resume after _OnInit) the feed is not refreshed, and from
	 * the second resume on it is.
	 */
	public int rstate = 0;
	public String name = "";
	/**
	 * Set from show_pic in getWorkshopInfo and sent to Payment as the "pic" extra.
	 */
	public String workshop_picture;
	/**
	 * Set from the workshop name in getWorkshopInfo and sent to Payment as the "title" extra.
	 */
	public String workshop_name;
	public String money;
	
	/**
	 * Join state forwarded as a string extra to the child screens; 0 makes the right image start a
	 * join, and 2 shows the settings button on every feed row.
	 */
	public int join_state=0;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.home_my_workshop);
		workshop_id = getIntent().getStringExtra("workshop_id");
		ImageView pic = (ImageView) __.getImage("图片");
		// Sizes the banner with the same 280 and 600 figures that getWorkshopInfo later passes to
		// setImageSize(600, 280) when it loads the banner.
		CommonUtily.Screenwidth2(this.CurrContext,pic,280,600);
		// 获取工作坊信息
		getWorkshopInfo(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
		AppSpan = new ForegroundColorSpan(getResources().getColor(R.color.defcolor));
		AppSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.app_color));

		__.get(R.id.left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Opens the hot activity list with the workshop name, id and join state; name stays ""
		// until getWorkshopInfo has succeeded.
		__.get("热门活动").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CurrContext, Home_My_WorkShop_Hot_Activity.class);
				intent.putExtra("name", name);
				intent.putExtra("workshop_id", workshop_id);
				// Intent extras here are strings, so the int state is turned into text by
				// appending "".
				intent.putExtra("join_state",join_state+"");
				startActivity(intent);
			}
		});

		__.get("精华帖").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CurrContext, Home_My_WorkShop_Essence.class);
				intent.putExtra("workshop_id", workshop_id);
				intent.putExtra("join_state",join_state+"");
				startActivity(intent);
			}
		});

		// Topic publishing entry; both info callbacks hide it while the join state is 0.
		__.get("发表话题").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CurrContext, Home_WorkShop_Send_HuaTi.class);
				intent.putExtra("workshop_id", workshop_id);
				startActivity(intent);

			}
		});
	}

	/**
	 * Binds the pinned topics from the workshop info into listView1, then looks up the header and
	 * builds the paged feed. getWorkshopInfo calls this on every success, including the reload
	 * after toggleTopicInfo, so each call builds new adapters.
	 */
	public void Bind_List(final List<Topic_top> topic_top)
	{
		final V1Adapter<Topic_top> data = new V1Adapter<Topic_top>(CurrContext, R.layout.home_my_work_top_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Topic_top>() {
			@Override
			public void Item_Click(ViewHolder view, final Topic_top src, int position)
			{
			}

			@Override
			public void Item_View(ViewHolder view, final Topic_top src, int position)
			{
				data.viewBinding.set(view.convertView, src);

				view.get("lin").setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						// Reads joinstate when tapped, not when bound, so a join state that
						// changes later is honoured without rebinding.
						if (joinstate == 0)
						{
							UtilHelper.MessageShow(CurrContext, "请先加入工作坊");
						} else
						{
							Intent intent = new Intent(CurrContext, Home_My_WorkShop_Essence_Info.class);
							// The pinned topic's int id is sent as a string extra named "id", the
							// same key the feed rows use for the detail screen.
							intent.putExtra("id", src.id + "");
							startActivity(intent);
						}
					}
				});

			}
		});
		MyListView listview = (MyListView) __.get(R.id.listView1);
		listview.setAdapter(data);
		data.add(topic_top);
		data.notifyDataSetChanged();

		// The header must be fetched before Bind_List1, because Bind_List1 adds it to the paged
		// feed straight away.
		top = (LinearLayout) __.get("top");
		Bind_List1();
	}

	public void Bind_List1()
	{
		// Builds the adapter for feed rows and wires the paged list so that both refresh and
		// load-more call getTopicList with the same adapter.
		final V1Adapter<Info> data = new V1Adapter<Info>(CurrContext, R.layout.home_my_work_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Info>() {
			@Override
			public void Item_Click(ViewHolder view, final Info src, int position)
			{
			}

			@Override
			public void Item_View(final ViewHolder view, final Info src, final int position)
			{
				data.viewBinding.set(view.convertView, src);
				// Keeps characters 5 through 15 of release_time, so a time of the form yyyy-MM-dd
				// HH:mm:ss shows as MM-dd HH:mm; a value shorter than 16 characters throws
				// StringIndexOutOfBoundsException.
				view.setText("release_time", src.release_time.substring(5, 16));
				if (CommonUtily.isNull(src.workshop_tag_name))
				{
					view.setText("title", src.title);
				} else
				{
					// The tag name is put in front of the title, and the span then colours only
					// the first workshop_tag_name.length() characters. For example, a 4-character
					// tag colours characters 0 to 3, and the title that follows keeps its default
					// colour.
					view.setText("title", src.workshop_tag_name + src.title);
					SpannableStringBuilder builder = new SpannableStringBuilder(view.getText("title"));
					builder.setSpan(AppSpan1, 0, src.workshop_tag_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) view.get("title")).setText(builder);
					// Only titles with a tag get this listener; a tap opens the tag's topic list
					// when joinstate is above 0, otherwise a hint message is shown.
					view.get("title").setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v)
						{

							if (joinstate > 0)
							{
								Intent intent = new Intent(CurrContext, Home_My_WorkShop_BQ_List.class);
								intent.putExtra("join_state",join_state+"");
								intent.putExtra("workshop_id", workshop_id+"");
								intent.putExtra("workshop_tag_id", src.workshop_tag_id+"");
								intent.putExtra("workshop_tag_name", src.workshop_tag_name+"");
								startActivity(intent);
							} else
							{
								UtilHelper.MessageShow(CurrContext, "请先加入工作坊");
							}

						}
					});
				}
				// 内容
				if (CommonUtily.isNull(src.url))
				{
					view.get("内容").setVisibility(View.VISIBLE);
					EmojiTextView text = (EmojiTextView) view.get("内容");
					text.setText(src.content);
				} else
				{
					view.get("内容").setVisibility(View.GONE);
				}
				// Rows are recycled, so every branch sets the settings button's visibility. Join
				// state 2 opens showdia for essence, top or delete; otherwise the row's author
				// gets a delete confirmation, found by comparing the member id as text with
				// release_member_id; everyone else gets no button.
				if (join_state==2)
				{
					__.setText("t1", "设置");
					view.get("设置").setVisibility(View.VISIBLE);
					view.get("设置").setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							showdia(src, data, position);

						}
					});
				} else if ((User_Common.getVerify(CurrContext).member_id+"").equals(src.release_member_id) )
				{
					view.setText("t1", "删除");
					view.get("设置").setVisibility(View.VISIBLE);
					view.get("设置").setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							showdel(src, data, position);
						}
					});
				} else
				{

					view.get("设置").setVisibility(View.GONE);
				}

				// The avatar path from the server is relative and is joined to CommonUtily.url,
				// then loaded at 200 by 200 with default_img as the placeholder and the error
				// image.
				Glide.with(CurrContext).load(CommonUtily.url + src.release_member_head_portrait).animate(R.anim.item_alpha_in).override(200, 200)
						.placeholder(R.drawable.default_img).error(R.drawable.default_img).into(view.getImage("头像"));
				view.get("头像").setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(CurrContext, My_HomePage.class);
						intent.putExtra("member_id", src.release_member_id+"");
						startActivity(intent);
					}
				});
				
				// The like icon follows is_zan; addTopic_zanInfo sets is_zan to 1 on success and
				// redraws, which switches the icon.
				if (src.is_zan == 1)
				{
					view.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
				} else
				{
					view.setImageResource("点赞", R.drawable.gongzuofang_dz);
				}

				// files is a comma-separated list of relative paths. Empty hides both media
				// blocks. If "mp4" is found at an index above 0 the row counts as a video, and any
				// other value, including one where "mp4" sits at index 0, takes the image branch.
				if (CommonUtily.isNull(src.files))
				{
					view.get("纯图片").setVisibility(View.GONE);
					view.get("纯视频").setVisibility(View.GONE);
				} else
				{
					int len = src.files.indexOf("mp4");
					final String picarr[] = src.files.split(",");
					if (len > 0)
					{
						view.get("纯图片").setVisibility(View.GONE);
						view.get("纯视频").setVisibility(View.VISIBLE);

						view.get("播放").setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(CurrContext, VideoInternetAct.class);
								// The whole files string is joined to the base URL as one video
								// path, so a video row is expected to carry a single path.
								intent.putExtra("path", CommonUtily.url + src.files);
								startActivity(intent);
							}
						});

					} else
					{
						view.get("纯图片").setVisibility(View.VISIBLE);
						view.get("纯视频").setVisibility(View.GONE);
						final MyGridImageView grid = (MyGridImageView) view.get(R.id.gridImageView1);
						// The grid may hold URLs from another row that used this recycled view, so
						// it is cleared before the new paths are added.
						grid.clearImageUrl();

						// files of one or two characters leave the grid empty; otherwise each
						// entry becomes a URL, so "a.jpg,b.jpg" gives two images.
						if (src.files.length() > 2)
						{
							for (int i = 0; i < picarr.length; i++)
							{
								grid.addImageUrl(CommonUtily.url + picarr[i]);
							}
							grid.setGridImageListener(new MyGridImageListener() {
								@Override
								public void onClick(String url, int index)
								{
									Intent intent = new Intent(CurrContext, ImagePagerActivity.class);
									// Sends the split entries as they came from files, along with
									// the tapped index.
									intent.putExtra("image_urls", picarr);
									intent.putExtra("image_index", index);
									startActivity(intent);
								}
							});
							// Asks the grid to measure and draw again one second after the URLs
							// were added.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run()
								{
									grid.requestLayout();
									grid.invalidate();
								}
							}, 1000);
						}
					}
				}

				// Taps on the row body open the topic detail only when joinstate is above 0.
				view.get("lin").setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						if (joinstate > 0)
						{
							Intent intent = new Intent(CurrContext, Home_My_WorkShop_Essence_Info.class);
							intent.putExtra("id", src.id + "");
							startActivity(intent);
						} else
						{
							UtilHelper.MessageShow(CurrContext, "请先加入工作坊");
						}
					}
				});
				
				view.get("赞").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// Passes the adapter and the row object so that the callback can update
						// the like count and redraw without reloading the page.
						addTopic_zanInfo(src.id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, src);
					}
				});
			}
		});
		// Page size 10 is read back by getTopicList through getPageSize, and the page index comes
		// from the list itself, so one callback serves both directions.
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.addHeaderView(top);
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				getTopicList(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore()
			{
				getTopicList(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}
		});
	}

	// 弹出 对话框
	public void showdia(final Info src, final V1Adapter<Info> data, final int position)
	{
		// Shows the essence, top, delete or cancel dialog for a row; every choice hides the dialog
		// before its request starts.
		final BaseDialog window = new BaseDialog(CurrContext, R.layout.mddiolog_shequ);
		window.show();
		// a.设置精华 ，b.设置置顶 ，c.删除 ，d.取消
		window.findViewById(R.id.jing).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				window.hide();
				// Success reloads the whole workshop info, so the pinned list and the feed are
				// rebuilt rather than patched.
				toggleTopicInfo(src.id+"", "essence", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
			}
		});

		window.findViewById(R.id.ding).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				window.hide();
				toggleTopicInfo(src.id+"", "top", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
			}
		});

		window.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				window.hide();
				// position is captured when the row was bound and is removed from the adapter on
				// success, so it must still point at this topic when the answer arrives.
				deleteTopic(src.id+"", workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
			}
		});

		window.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				window.hide();
			}
		});

	}

	/**
	 * a.设置精华，b.设置置顶
	 * topic_id 操作对象  话题id
	 * action 操作类型  essence 、top
	 * user_name 当前用户名
	 * password 当前password
	 */
	public void toggleTopicInfo(String topic_id, String action, String user_name, String password)
	{
		// Posts one toggle action, "essence" or "top", for a topic; state 0 counts as success. The
		// server's info message is shown in every case, and the finish callback hides the
		// progress.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("action", action);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/toggleTopicInfo", params, new Connect.HttpListener() {

			@Override
			public void success(String body)
			{
				TopicInfo s = new TopicInfo();
				JsonHelper.JSON(s, body);
				if (s.state == 0)
				{
					getWorkshopInfo(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
				}

				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message)
			{

			}
		});
	}

	/**
	 * e.删除
	 * topic_id 操作对象  话题id
	 * workshop_id 工作坊id
	 * user_name 当前用户名
	 * password 当前password
	 */
	public void deleteTopic(String topic_id, String workshop_id, String user_name, String password, final V1Adapter<Info> data, final int position)
	{
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("workshop_id", workshop_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteTopic", params, new Connect.HttpListener() {
			@Override
			public void success(String body)
			{
				TopicInfo s = new TopicInfo();
				JsonHelper.JSON(s, body);
				if (s.state == 0)
				{
					// Removes the row locally instead of reloading the page.
					data.remove(position);
					data.notifyDataSetChanged();
				}

				UtilHelper.MessageShow(s.info);

			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message)
			{

			}
		});
	}

	@Override
	protected void _OnResume()
	{
		// Skips the first resume, because _OnInit's request already builds the feed; later
		// resumes, such as returning from publishing, refresh it. The state request below runs on
		// every resume, so the first launch sends two getWorkshopInfo requests.
		if (rstate != 0 && v1 != null)
		{
			v1.setDoRefreshing();
		}
		rstate++;
		getWorkshopInfo1(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
	}

	/**
	 * workshop_id 工作坊id user_name 当前用户名 password 当前password
	 */
	public void getWorkshopInfo(final String workshop_id, String user_name, String password)
	{
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("workshop_id", workshop_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getWorkshopInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String body)
			{
				WorkshopInfo s = new WorkshopInfo();
				JsonHelper.JSON(s, body);

				final WorkshopInfo.Info si = new WorkshopInfo.Info();
				JsonHelper.JSON(si, s.info);

				join_state=si.join_state;
				money = si.money;

				joinstate = si.join_state;
				if (si.join_state == 0)
				{
					__.get("发表话题").setVisibility(View.GONE);
				} else
				{
					__.get("发表话题").setVisibility(View.VISIBLE);
				}

				if (si.join_state == 2)
				{
					__.setImageResource(R.id.rightimage, R.drawable.gongzuofang_top01);
				} else
				{
					__.setImageResource(R.id.rightimage, R.drawable.gongzuofang_top02);
				}

				__.get(R.id.rightimage).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// Reads join_state when tapped, so after getWorkshopInfo1 changes it the
						// same listener switches from joining to opening the workshop info screen.
						if (join_state == 0)
						{
							addWorkshop_joinInfo(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
						}else
						{
							Intent intent = new Intent(CurrContext, Home_My_WorkShop_Info.class);
							intent.putExtra("workshop_id", workshop_id);
							intent.putExtra("join_state", join_state + "");
							startActivity(intent);
						}
					}
				});

				__.setText(R.id.title, si.name);
				name = si.name;
				workshop_name = si.name;
				
				__.setText("热门活动", "热门活动(" + si.activity_enrol_cnt + ")");
				__.setText("精华帖", "精华帖(" + si.topic_essence_cnt + ")");

				// The activity-level image helper is set to 600 by 280 with its own placeholder
				// just before the banner is loaded.
				imageHelper.setImageSize(600, 280);
				imageHelper.setImagePlaceHolder(R.drawable.peo_bg1);
				workshop_picture = si.show_pic;
				imageHelper.setImageViewTask(__.getImage("图片"),CommonUtily.url+ si.show_pic);
				Bind_List(si.topic_top);

			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message)
			{

			}
		});
	}

	// 改状态
	public void getWorkshopInfo1(final String workshop_id, String user_name, String password)
	{
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("workshop_id", workshop_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getWorkshopInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String body)
			{
				WorkshopInfo s = new WorkshopInfo();
				JsonHelper.JSON(s, body);

				final WorkshopInfo.Info si = new WorkshopInfo.Info();
				JsonHelper.JSON(si, s.info);

				join_state = si.join_state;
				joinstate = si.join_state;
				if (si.join_state == 0)
				{
					__.get("发表话题").setVisibility(View.GONE);
				} else
				{
					__.get("发表话题").setVisibility(View.VISIBLE);
				}

				if (si.join_state == 2)
				{
					__.setImageResource(R.id.rightimage, R.drawable.gongzuofang_top01);
				} else
				{
					__.setImageResource(R.id.rightimage, R.drawable.gongzuofang_top02);
				}

				__.setText("热门活动", "热门活动(" + si.activity_enrol_cnt + ")");
				__.setText("精华帖", "精华帖(" + si.topic_essence_cnt + ")");

			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message)
			{

			}
		});
	}

	/**
	 * topic_id 当前话题id user_name 当前用户名 password 当前password
	 * 
	 * @param topic_id
	 * @param user_name
	 * @param password
	 */
	public void addTopic_zanInfo(String topic_id, String user_name, String password, final V1Adapter<Info> data, final Info src)
	{
		// Posts a like for a topic; on state 0 it changes the bound row object in place, so the
		// next redraw shows the new icon and count.
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);

		Log.i("test1", "topic_id=" + topic_id);
		Log.i("test1", "user_name=" + user_name);

		new Connect(CurrContext).post(CommonUtily.url + "/SER/addTopic_zanInfo", params, new Connect.HttpListener() {

			@Override
			public void success(String body)
			{
				zanInfo s = new zanInfo();
				JsonHelper.JSON(s, body);
				if (s.state == 0)
				{
					src.is_zan = 1;
					// zan_cnt is kept as text: "7" becomes "8"; a value that is not a number
					// throws NumberFormatException here.
					src.zan_cnt = (Integer.parseInt(src.zan_cnt) + 1) + "";
					data.notifyDataSetChanged();
				}

				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message)
			{

			}
		});
	}

	/**
	 * workshop_id 当前工作坊id pageSize 每页放回数量 pageIndex 返回第几页 user_name 当前用户名 password 当前password
	 */
	public void getTopicList(final String workshop_id, String user_name, String password, final MyListViewV1 v1, final V1Adapter<Info> data)
	{
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		// Paging values come from the list view, so a refresh and a load-more differ only in the
		// index it reports.
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		params.put("workshop_id", workshop_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1", "user_name=" + user_name);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getTopicList", params, new Connect.HttpListener() {

			@Override
			public void success(String body)
			{
				TopicList s = new TopicList();
				JsonHelper.JSON(s, body);
				// When isPageLast reports the end for this total, a toast is shown and nothing is
				// added; the finish callback still calls setDone.
				if (v1.isPageLast(s.total))
				{
					showToast("亲,没数据啦");
					return;
				}

				// A refresh clears the rows before the new page is appended; a load-more appends
				// to what is already there.
				if (v1.isRefresh())
				{
					data.clear();
				} else
				{
					v1.isLoadMore();
				}
				List<Info> info = new ArrayList<Info>();
				// info holds a JSON array string, decoded into TopicList.Info rows.
				JsonHelper.JSON(info, Info.class, s.info);
				data.add(info);
				data.notifyDataSetChanged();
			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();

				// 刷新
				v1.setDone();
			}

			@Override
			public void fail(int code, String message)
			{

			}
		});
	}

	/**
	 * Reply of the join request: state selects the follow-up, and info is the message shown to the
	 * user.
	 */
	public static class joinInfo
	{
		public String info;
		public int state;
	}

	/**
	 * workshop_id 当前工作坊id user_name 当前用户名 password 当前password
	 * 
	 * @param workshop_id
	 * @param user_name
	 * @param password
	 */
	public void addWorkshop_joinInfo(final String workshop_id, final String user_name, final String password)
	{
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("workshop_id", workshop_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/addWorkshop_joinInfo", params, new Connect.HttpListener() {

			@Override
			public void success(String body)
			{
				joinInfo s = new joinInfo();
				JsonHelper.JSON(s, body);

				final int state = s.state;

				// State 801 from the join call leads to creating an order; the server message is
				// shown for every state.
				if (s.state == 801)
				{
					addFang_orderInfo(workshop_id, user_name, password);
				}

				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message)
			{

			}
		});
	}

	/**
	 * Reply of the order request; info holds a JSON object that is decoded into the nested Info.
	 */
	public static class orderInfo
	{
		public String info;
		public int state;

		public static class Info
		{
			public String order_no;
			public String payment_amount;
			public String order_time;
		}
	}

	/**
	 * workshop_id 当前工作坊id user_name 当前用户名 password 当前password
	 * 
	 * @param workshop_id
	 * @param user_name
	 * @param password
	 */
	public void addFang_orderInfo(final String workshop_id, String user_name, String password)
	{
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("workshop_id", workshop_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/addFang_orderInfo", params, new Connect.HttpListener() {

			@Override
			public void success(String body)
			{
				orderInfo s = new orderInfo();
				JsonHelper.JSON(s, body);
				if (s.state == 0)
				{
					orderInfo.Info info = new orderInfo.Info();
					JsonHelper.JSON(info, s.info);

					Intent intent = new Intent(Home_My_WorkShop.this, Payment.class);
					intent.putExtra("pic", workshop_picture+"");
					intent.putExtra("price", info.payment_amount+"");
					// Spaces are removed from the order number before it is passed on, so "AB 12"
					// is sent as "AB12".
					intent.putExtra("order_no", info.order_no.replace(" ", "")+"");
					intent.putExtra("title",workshop_name);
					intent.putExtra("type", "workshop");
					startActivity(intent);
				}
			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
			}

			@Override
			public void fail(int code, String message)
			{

			}
		});
	}

	// 删除确认对话框
	public void showdel(final Info src, final V1Adapter<Info> data, final int position)
	{
		// Confirmation dialog for deleting a topic the user posted; only the confirm button sends
		// deleteTopic2.
		final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dia_exit);
		dialog.show();
		((TextView) dialog.findViewById(R.id.Tv)).setText("删除此条话题?");
		dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.hide();
				deleteTopic2(src.id+"", workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
			}
		});

		dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.hide();
			}
		});
	}

	/**
	 * 删除自己发表的话题
	 * topic_id 操作对象  话题id
	 * workshop_id 工作坊id
	 * user_name 当前用户名
	 * password 当前password
	 */
	public void deleteTopic2(String topic_id, String workshop_id, String user_name, String password, final V1Adapter<Info> data, final int position)
	{
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("workshop_id", workshop_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteTopic2", params, new Connect.HttpListener() {
			@Override
			public void success(String body)
			{
				TopicInfo s = new TopicInfo();
				JsonHelper.JSON(s, body);
				if (s.state == 0)
				{
					data.remove(position);
					data.notifyDataSetChanged();
				}

				UtilHelper.MessageShow(s.info);

			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message)
			{

			}
		});
	}

	/**
	 * Outer reply of getWorkshopInfo; info is a JSON string that the callbacks decode a second
	 * time into Info.
	 */
	public static class WorkshopInfo
	{
		public int state;
		public String info;

		public static class Info
		{
			public String name;
			public String picture;
			/**
			 * 0 hides publishing and makes the right image start a join; 2 shows the other right
			 * image and the row settings button.
			 */
			public int join_state;
			/**
			 * Kept as text and shown inside the hot-activity button label.
			 */
			public String activity_enrol_cnt;
			public String topic_essence_cnt;
			public String show_pic;
			public String money;

			/**
			 * Pinned topics, bound to listView1 by Bind_List.
			 */
			public List<Topic_top> topic_top;

			public static class Topic_top
			{
				public int id;
				public String title;
			}
		}
	}

	public static class zanInfo
	{
		public String info;
		public int state;
	}

	/**
	 * Reply of getTopicList: total feeds isPageLast, and info is a JSON array string of Info rows.
	 */
	public static class TopicList
	{
		public String info;
		public int total;

		public static class Info
		{
			public int id;
			public String workshop_tag_id;
			public String workshop_tag_name;
			public String title;
			/**
			 * A non-empty url hides the text content in the row.
			 */
			public String url;
			public String release_member_id;
			public String release_member_head_portrait;
			public String release_member_nickname;
			/**
			 * Must have at least 16 characters, because rows show its substring(5, 16).
			 */
			public String release_time;
			public String reply_cnt;
			/**
			 * Numeric text, parsed and incremented after a successful like.
			 */
			public String zan_cnt;
			public String content;
			/**
			 * Comma-separated relative paths; containing "mp4" past index 0 marks a video.
			 */
			public String files;
			/**
			 * 1 means the current user's like has been recorded; it picks the like icon.
			 */
			public int is_zan;
			public int row_number;
		}
	}

	/**
	 * Reply of the toggle and delete requests: state 0 means success, and info is the message
	 * shown.
	 */
	public static class TopicInfo
	{
		public String info;
		public int state;
	}
}
