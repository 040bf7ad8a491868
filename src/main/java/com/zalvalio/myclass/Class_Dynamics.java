/*
 * Shows a class's post feed in a paged, pull-both-ways list and lets the user like, delete, open
 * and reply-tag posts. _OnInit builds the screen and calls Bind_List1, which wires a row adapter
 * to the list; the list's refresh and load-more callbacks both call GetDynamicsList, which reads
 * the page size and index from the list. Refresh results replace the rows and load-more results
 * are appended. The like and delete requests each trigger a fresh refresh on success, and so does
 * _OnResume, so the rows are always rebuilt from the server. The v1 field and AppSpan are set
 * during _OnInit and shared by every row and callback.
 */
package com.zalvalio.myclass;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

public class Class_Dynamics extends BaseActivity {

	@Override
	protected void _OnResume() {
		// v1 is only assigned inside Bind_List1, so this guard skips the reload if resume runs
		// before the list exists.
		if (v1 != null) {
			v1.setDoRefreshing();
		}
	}

	/**
	 * Assigned in Bind_List1 and used by the delete and like callbacks to reload; GetDynamicsList
	 * takes its own parameter of the same name.
	 */
	MyListViewV1 v1;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.class_dynamics);

		// One span object built here and reused for the mention colouring of every row.
		AppSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.app_color));

		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title, "班级动态");

		// i1 opens the user's own post list and i2 opens the compose screen; _OnResume reloads the
		// feed on return.
		__.get("i1").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, My_Class_Dynamics.class));
			}
		});
		__.get("i2").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, Class_Dynamics_Send.class));
			}
		});

		Bind_List1();
	}

	public void Bind_List1() {
		// Final so the row callbacks and the list's refresh listener can capture the same adapter
		// instance.
		final V1Adapter<DynamicsList.Info> data = new V1Adapter<DynamicsList.Info>(
				CurrContext, R.layout.class_dynamics_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<DynamicsList.Info>() {

			@Override
			public void Item_Click(final ViewHolder pos,
					final DynamicsList.Info src, int position) {

			}

			@Override
			public void Item_View(final ViewHolder view,
					final DynamicsList.Info src, final int position) {
				// The generic binding runs first; the explicit setText and visibility calls below
				// come after it, so they decide what the row finally shows.
				data.viewBinding.set(view.convertView, src);

				view.setText("reply_cnt", src.comment_count); // 设置评论数

				// Visibility is set on every bind because the row view may have been used for
				// another post before.
				view.get("内容").setVisibility(View.VISIBLE); // 显示内容
				// who_parents holds a JSON array as text; an empty array "[]" has length 2 and
				// takes the plain-text branch.
				if (src.who_parents.length() > 2) {
					List<DynamicsList.Info.Who_parents> parents = new ArrayList<DynamicsList.Info.Who_parents>();
					JsonHelper.JSON(parents, DynamicsList.Info.Who_parents.class,
							src.who_parents);

					StringBuffer parentNames = new StringBuffer();

					// Example: names A and B build "@A @B " and the trailing space is cut, giving
					// "@A @B". This is appended straight after the content with no separator.
					for (DynamicsList.Info.Who_parents m : parents) {

						parentNames.append("@").append(m.parent_name + " ");
					}

					String parent_name = "";

					if (parentNames.length() > 0) {
						parent_name = parentNames.deleteCharAt(
								parentNames.length() - 1).toString();
					}

					view.setText("内容", src.content + parent_name); // 设置"内容"文本内容

					// 为有@的内容设置字体颜色
					SpannableStringBuilder builder1 = new SpannableStringBuilder(
							view.getText("内容"));
					// The coloured range starts at the end of the original content and runs to the
					// end of the text. For content "Hi" plus "@A @B", it covers characters 2 to 7,
					// so only the mentions get the app colour.
					builder1.setSpan(AppSpan, src.content.length(),
							view.getText("内容").length(), // 表示@后的字体颜色也改变
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					((TextView) view.get("内容")).setText(builder1);
				} else {
					view.setText("内容", src.content); // 设置"内容"文本内容
				}

				// Both ids are turned into strings so the comparison does not depend on the type
				// of member_id. The delete button appears only on the user's own posts, and both
				// branches set visibility so a reused row never keeps a stale button.
				if (String.valueOf(src.release_member_id).equals(
						String.valueOf(User_Common.getVerify(CurrContext).member_id))) {
					view.get("删除").setVisibility(View.VISIBLE);

					view.get("删除").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showpup(String.valueOf(src.id));
								}
							});
				} else {
					view.get("删除").setVisibility(View.GONE);
				}

				view.setText("release_time", CommonUtily.getTimeDiff1(
						src.release_time, 5, 16)); // 设置"release_time"文本内容

				// 发布者头像图片
				data.imageHelper.setImageViewTask(view.getImage("头像"),
						CommonUtily.url1 + src.release_member_head_portrait);

				// Tapping the avatar opens the poster's home page, passing the member id as a
				// string.
				view.getImage("头像").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext,
								My_HomePage.class);
						intent.putExtra("member_id", String.valueOf(src.release_member_id));
						startActivity(intent);
					}
				});

				// Exactly 1 picks one icon and any other value picks the other. The icon is
				// updated after a like because the like request triggers a full reload.
				if (src.is_zan == 1) {
					view.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
				} else {
					view.setImageResource("点赞", R.drawable.gongzuofang_dz);
				}

				// 没有附件时隐藏图片和视频视图
				if (CommonUtily.isNull(src.files)) {
					// The media type is chosen from the files text. An empty value hides both
					// areas. If "mp4" appears after the first character, the row shows the video
					// area. Anything else is treated as a comma-separated image list.
					view.get("纯图片").setVisibility(View.GONE);
					view.get("纯视频").setVisibility(View.GONE);
				} else if (src.files.indexOf("mp4") > 0) {
					view.get("纯图片").setVisibility(View.GONE);
					view.get("纯视频").setVisibility(View.VISIBLE);

					// 播放视频
					view.get("播放").setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(CurrContext,
									VideoInternetAct.class);
							// The whole files value is appended to the base URL as one path, so a
							// post shows at most one video.
							intent.putExtra("path", CommonUtily.url1
									+ src.files);
							startActivity(intent);
						}
					});
				}

				else {
					view.get("纯图片").setVisibility(View.VISIBLE);
					view.get("纯视频").setVisibility(View.GONE);

					final MyGridImageView grid = (MyGridImageView) view
							.get(R.id.gridImageView1); // 多图片九宫格
					// The grid is cleared before URLs are added so images from the post this view
					// showed before do not accumulate.
					grid.clearImageUrl();
					if (src.files.length() > 2) {
						// Example: "a.jpg,b.jpg" yields two grid URLs, each prefixed with the base
						// URL; the tap listener passes the tapped index and the split array to the
						// pager.
						final String[] picarr = src.files.split(",");
						for (int i = 0; i < picarr.length; i++) {
							grid.addImageUrl(CommonUtily.url1 + picarr[i]);
						}
						grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {
							@Override
							public void onClick(String url, int index) {
								Intent intent = new Intent(CurrContext,
										ImagePagerActivity.class);
								intent.putExtra("image_urls", picarr); // 图片数组
								intent.putExtra("image_index", index); // 点击第几个图片
								startActivity(intent);
							}
						});

						// One second after binding, the grid is asked to re-measure and redraw,
						// after its URLs have been added.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								grid.requestLayout();

								grid.invalidate();

							}
						}, 1000);

					}

				}

				// Tapping the row body opens the detail screen for this post's id.
				view.get("lin").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(CurrContext,
								Class_Dynamics_Info.class);
						i.putExtra("id", String.valueOf(src.id));
						startActivity(i);
					}
				});

				view.get("赞").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The like request needs the post id, the current class id and the stored
						// credentials.
						AddDynamics_zanInfo(

						String.valueOf(src.id),

						User_Common.getClassInfo(CurrContext).class_id,

						User_Common.getVerify(CurrContext).username,

						User_Common.getVerify(CurrContext).password);
					}
				});
			}
		});

		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Ten rows per page; GetDynamicsList reads this value back through getPageSize.
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true); // 设置自动上拉
		v1.setDoMode(MyListViewV1.Mode.Both); // 双向刷新
		v1.setAdapter(data);
		// Both directions call the same loader; GetDynamicsList tells them apart with
		// v1.isRefresh() and takes the page index from the list.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				GetDynamicsList(User_Common.getClassInfo(CurrContext).class_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				GetDynamicsList(User_Common.getClassInfo(CurrContext).class_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}
		});
	}

	/**
	 * Confirmation dialog: cancel only hides it, while confirm sends the delete and hides the
	 * dialog at once, without waiting for the response.
	 */
	public void showpup(final String dynamic_id) {
		final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
		dia.show();
		((TextView) dia.findViewById(R.id.Tv)).setText("确定删除此项吗?");

		dia.findViewById(R.id.quxiao).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.hide();
					}
				});

		dia.findViewById(R.id.queding).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeleteDynamics(

						dynamic_id,

						User_Common.getVerify(CurrContext).username,

						User_Common.getVerify(CurrContext).password);
						dia.hide();
					}
				});
	}

	/**
	 * 删除动态
	 */
	public void DeleteDynamics(final String topic_id, final String user_name,
			final String password) {
		// A progress message shows until finish. On success the list reloads from the server,
		// which removes the deleted post.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("dynamic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name=" + user_name);
		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/DeleteDynamics", params, new Connect.HttpListener() {

			@Override
			public void success(String response) {
				v1.setDoRefreshing();
			}

			@Override
			public void progress(int progress, int max) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int stauts, String message) {

			}
		});
	}

	/**
	 * Response envelope: total drives the last-page check, and info is itself a JSON array string
	 * that is parsed into Info objects in a second step.
	 */
	public static class DynamicsList {
		public int state;
		public int total;
		public String info;

		public static class Info {
			public int id;
			public int row_number;
			public int release_member_id;
			public String release_member_nickname;
			public String release_member_head_portrait;
			public String release_time;
			public String content;
			public String files;
			public String comment_count;
			public int is_zan;
			public int zan_cnt;

			/**
			 * Parsed into a list of Who_parents only when building the row text.
			 */
			public String who_parents; // 加@的人对象
			// 加@的人对象的参数
			public static class Who_parents {
				public String parent_id;
				public String parent_name;
			}
		}
	}

	ForegroundColorSpan AppSpan;

	public void GetDynamicsList(String class_id, String user_name,
			String password, final MyListViewV1 v1,
			final V1Adapter<DynamicsList.Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		// Every query value is URL-encoded, and the page size and index come from the list at the
		// time of the call.
		new Connect(CurrContext).get(CommonUtily.url1
				+ "/YB/GetDynamicsList?" + "user_name=" + Uri.encode(user_name)
				+ "&password=" + Uri.encode(password) + "&pageSize=" + v1.getPageSize()
				+ "&pageIndex=" + v1.getPageIndex() + "&class_id=" + Uri.encode(class_id),
				new Connect.HttpListener() {

					@Override
					public void success(String arg0) {
						DynamicsList s = new DynamicsList();
						JsonHelper.JSON(s, arg0);

						// Checked before anything else, so when the server's total shows there is
						// no further page, the rows are neither cleared nor appended and only a
						// toast appears.
						if (v1.isPageLast(s.total)) {
							showToast("亲,没数据啦");
						} else {
							if (v1.isRefresh()) {
								// A refresh empties the adapter first so reloaded pages replace
								// the rows; load-more keeps them and appends.
								data.clear();
							} else {
								v1.isLoadMore();
							}
							List<DynamicsList.Info> info = new ArrayList<DynamicsList.Info>();
							JsonHelper.JSON(info, DynamicsList.Info.class,
									s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					}

					@Override
					public void progress(int progress, int max) {

					}

					@Override
					public void finish() {
						// Ends the list's loading state and hides the progress message.
						v1.setDone();
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int stauts, String message) {

					}
				});

	}

	/**
	 * 增加动态点赞信息
	 */
	public void AddDynamics_zanInfo(String topic_id, String class_id,
			String user_name, String password) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("dynamic_id", topic_id);
		params.put("class_id", class_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name=" + user_name);
		// Same flow as DeleteDynamics, plus the class id. The reload on success updates the like
		// icons and counts.
		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/AddDynamics_zanInfo", params, new Connect.HttpListener() {

			@Override
			public void success(String response) {
				v1.setDoRefreshing();
			}

			@Override
			public void progress(int progress, int max) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int stauts, String message) {

			}
		});
	}

	/**
	 * Every screen here is opened with startActivity, so no results arrive.
	 */
	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {

	}
}
