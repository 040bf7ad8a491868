/*
 * Shows the training home screen: a banner, the user's enrolled trainings, all trainings and
 * expired trainings. _OnResume calls getTrainingHomeInfo each time the screen returns, and its
 * success handler parses the reply twice (envelope, then the info string) and hands each list to
 * its own bind method. The three bind methods each build a fresh V1Adapter on the same item
 * layout, render image, enrolment count, price and date, and open Home_Training_Live_Info with the
 * training's id, screenings and base; only the expired list adds a flag. _OnInit only wires the
 * views and navigation; all data arrives through the request.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyBannerView;
import Fast.View.MyGridView;
import Fast.View.MyListView;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.List;

public class Home_Training_Live extends BaseActivity {

	PullToRefreshViewV1 pullable;
	/**
	 * Header layout that bindlistgq places into the expired list, so it scrolls with those rows.
	 */
	LinearLayout top;

	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.home_training_live);
		__.setText(R.id.title, "培训直播");
		MyBannerView view=(MyBannerView) __.get(R.id.slider1);
		CommonUtily.Bannerwidth(CurrContext,view, 280, 600);
		top = (LinearLayout) __.get("top");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right-hand icon opens the training search screen.
		__.get(R.id.rightimage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext,
						Home_Training_Live_Search.class));
			}
		});
	}

	/**
	 * Binds the user's enrolments to the grid; because a new adapter is created and set on each
	 * call, every response replaces the grid's rows instead of adding to them.
	 */
	public void bindlistbm(
			List<TrainingHomeInfo.Info.My_training_enrolList> my_training_enrolList) {
		final V1Adapter<TrainingHomeInfo.Info.My_training_enrolList> data = new V1Adapter<TrainingHomeInfo.Info.My_training_enrolList>(
				CurrContext, R.layout.home_training_live_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);// 设置临时的默认图片
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<TrainingHomeInfo.Info.My_training_enrolList>() {
			@Override
			public void Item_View(
					ViewHolder view,
					final TrainingHomeInfo.Info.My_training_enrolList src,
					int position) {
				data.viewBinding.set(view.convertView, src);
				//图片
				Glide.with(CurrContext)
				.load(CommonUtily.url + src.training_picture)
				.animate(R.anim.item_alpha_in)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(view.getImage("图片"));
				// Shows count over capacity, e.g. 8 enrolled of 30 gives "8/30人报名"; the price
				// follows a yuan sign.
				view.setText(
						"报名人数",
						src.training_enrol_cnt + "/" + src.training_enrol_max
								+ "人报名");
				view.setText("价格", "￥ " + src.training_price);
				// A value of ten or more characters keeps only its first ten, dropping any time
				// part; shorter values go to CommonUtily.isNull, which decides between a blank
				// field and the value unchanged.
				if (src.training_open_time != null && src.training_open_time.length() >= 10) {
					view.setText("training_open_time",
							src.training_open_time.substring(0, 10));
				} else {
					if (CommonUtily.isNull(src.training_open_time)) {
						view.setText("training_open_time", "");
					} else {
						view.setText("training_open_time",
								src.training_open_time);
					}
				}
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//培训直播详情 
						Intent intent = new Intent(CurrContext,
								Home_Training_Live_Info.class);
						// Every extra is sent as a string; the int id is converted with +"", and a
						// null string field becomes the text "null".
						intent.putExtra("training_info_id", src.training_id+"");
						intent.putExtra("training_screenings", src.training_screenings+"");
						intent.putExtra("training_kindergarten_base", src.training_kindergarten_base+"");
						startActivity(intent);
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view,
					TrainingHomeInfo.Info.My_training_enrolList src,
					int position) {
			}
		});
		final MyGridView v1 = (MyGridView) __.get(R.id.listview1);

		v1.setAdapter(data);
		// Rows are added after setAdapter, then notifyDataSetChanged makes the grid redraw them.
		data.add(my_training_enrolList);
		data.notifyDataSetChanged();
	}

	/**
	 * Binds all trainings to listview. It differs from bindlistbm only in the state check, and
	 * getTrainingHomeInfo calls it even when the list is empty, so an empty reply clears rows
	 * bound earlier.
	 */
	public void bindlist(
			List<TrainingHomeInfo.Info.All_trainingList> all_trainingList) {
		final V1Adapter<TrainingHomeInfo.Info.All_trainingList> data = new V1Adapter<TrainingHomeInfo.Info.All_trainingList>(
				CurrContext, R.layout.home_training_live_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);// 设置临时的默认图片
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<TrainingHomeInfo.Info.All_trainingList>() {
			@Override
			public void Item_View(
					ViewHolder view,
					final TrainingHomeInfo.Info.All_trainingList src, int position) {
				data.viewBinding.set(view.convertView, src);
				//图片
				Glide.with(CurrContext)
				.load(CommonUtily.url + src.training_picture)
				.animate(R.anim.item_alpha_in)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(view.getImage("图片"));
				
				view.setText(
						"报名人数",
						src.training_enrol_cnt + "/" + src.training_enrol_max
								+ "人报名");
				view.setText("价格", "￥ " + src.training_price);
				
				//培训状态 3 报名已截止
				if ("3".equals(src.training_state)) {
					view.setText("training_open_time", "报名已截止");
				}else {
					// Reached for every state other than "3", including null, since equals is
					// called on the constant; uses the same ten-character date rule as the
					// enrolment grid.
					if (src.training_open_time != null && src.training_open_time.length() >= 10) {
						view.setText("training_open_time",
								src.training_open_time.substring(0, 10));
					} else {
						if (CommonUtily.isNull(src.training_open_time)) {
							view.setText("training_open_time", "");
						} else {
							view.setText("training_open_time",
									src.training_open_time);
						}
					}	
				}
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//培训直播详情 
						Intent intent = new Intent(CurrContext,
								Home_Training_Live_Info.class);
						intent.putExtra("training_info_id", src.training_id+"");
						intent.putExtra("training_screenings", src.training_screenings+"");
						intent.putExtra("training_kindergarten_base", src.training_kindergarten_base+"");
						startActivity(intent);
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view,
					TrainingHomeInfo.Info.All_trainingList src, int position) {
			}
		});
		final MyListView v1 = (MyListView) __.get(R.id.listview);

		v1.setAdapter(data);
		data.add(all_trainingList);
		data.notifyDataSetChanged();
	}

	/**
	 * Binds expired trainings to mv_guoqi, which also carries the top header; its rows open the
	 * detail screen with an extra the other two lists never set.
	 */
	public void bindlistgq(
			List<TrainingHomeInfo.Info.Training_expireList> training_expireList) {
		final V1Adapter<TrainingHomeInfo.Info.Training_expireList> data = new V1Adapter<TrainingHomeInfo.Info.Training_expireList>(
				CurrContext, R.layout.home_training_live_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);// 设置临时的默认图片
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<TrainingHomeInfo.Info.Training_expireList>() {
			@Override
			public void Item_View(
					ViewHolder view,
					final TrainingHomeInfo.Info.Training_expireList src,
					int position) {
				data.viewBinding.set(view.convertView, src);
				//图片
				Glide.with(CurrContext)
						.load(CommonUtily.url + src.training_picture)
						.animate(R.anim.item_alpha_in)
						.placeholder(R.drawable.default_img)
						.error(R.drawable.default_img)
						.into(view.getImage("图片"));
				view.setText(
						"报名人数",
						src.training_enrol_cnt + "/" + src.training_enrol_max
								+ "人报名");
				view.setText("价格", "￥ " + src.training_price);
				//培训状态 3 报名已截止
				if ("3".equals(src.training_state)) {
					view.setText("training_open_time", "报名已截止");
				}else {
					if (src.training_open_time != null && src.training_open_time.length() >= 10) {
						view.setText("training_open_time",
								src.training_open_time.substring(0, 10));
					} else {
						if (CommonUtily.isNull(src.training_open_time)) {
							view.setText("training_open_time", "");
						} else {
							view.setText("training_open_time",
									src.training_open_time);
						}
					}	
				}
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//培训直播详情 
						Intent intent = new Intent(CurrContext,
								Home_Training_Live_Info.class);
						intent.putExtra("training_info_id", src.training_id+"");
						intent.putExtra("training_screenings", src.training_screenings+"");
						intent.putExtra("training_kindergarten_base", src.training_kindergarten_base+"");
						// guoqi is true only from this list.
						intent.putExtra("guoqi", true);
						startActivity(intent);
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view,
					TrainingHomeInfo.Info.Training_expireList src,
					int position) {
			}
		});
		final MyListViewV1 v1 = (MyListViewV1) __.get(R.id.mv_guoqi);
		v1.addHeaderView(top);
		// Disabled turns off pull-to-refresh and load-more, because this list is filled only by
		// getTrainingHomeInfo.
		v1.setDoMode(MyListViewV1.Mode.Disabled);
		v1.setAdapter(data);
		data.add(training_expireList);
		data.notifyDataSetChanged();
	}

	/**
	 * Fills the banner; a click opens Web_View at the ad's url used as given, while pic is
	 * prefixed with the server base.
	 */
	public void bander(final List<TrainingHomeInfo.Info.AdvList> advList) {
		MyBannerView view=(MyBannerView) __.get(R.id.slider1);
		view.setCircleActiveColor("#24a7f7");
		view.setCircleInActiveColor("#f3f3f3");
		view.setBannerListener(new MyBannerView.MyBannerListener() {
			@Override
			public void Item_Switch(View view, int position) {

			}

			@Override
			public void Item_Click(View view, int position) {
				Intent intent = new Intent(CurrContext, Web_View.class);
				intent.putExtra("title", "");
				// position indexes the captured advList, so it relies on the banner holding the
				// images in that list's order.
				intent.putExtra("url", advList.get(position).url);
				startActivity(intent);
			}
		});
		// Clears old images first, so a later response replaces the banner instead of appending to
		// it.
		view.clearImageUrl();  
		for (TrainingHomeInfo.Info.AdvList a : advList) {
			Log.i("test1", CommonUtily.url + a.pic);
			view.addImageUrl(CommonUtily.url + a.pic);
		}
		view.notifyDataSetChanged();
	}

	@Override
	protected void _OnResume() {
		// Runs on every resume, so coming back from the detail or search screens reloads all
		// sections.
		getTrainingHomeInfo(User_Common.getVerify(CurrContext).username,
				User_Common.getVerify(CurrContext).password);
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	/**
	 * 获取培训首页信息
	 */
	public void getTrainingHomeInfo(String user_name, String password) {
		UtilHelper.MessageShowPro("正在获取");
		Connect connect = new Connect(CurrContext);
		// User name and password are URI-encoded into the query string.
		connect.get(CommonUtily.url + "/SER/getTrainingHomeInfo?"
				+ "user_name=" + Uri.encode(user_name) + "&password=" + Uri.encode(password),
				new Connect.HttpListener() {
					@Override
					public void progress(int current, int total) {
					}

					@Override
					public void success(String json) {
						TrainingHomeInfo s = new TrainingHomeInfo();
						JsonHelper.JSON(s, json);
						TrainingHomeInfo.Info info = new TrainingHomeInfo.Info();
						// s.info is a JSON string that is parsed again into Info. Empty banner,
						// enrolment and expired lists skip their bind call, so those views keep
						// whatever an earlier response bound.
						JsonHelper.JSON(info, s.info);

						// 顶部广告
						if (info.advList.size() > 0) {
							bander(info.advList);
						}

						// 我的报名
						if (info.my_training_enrolList.size() > 0) {
							bindlistbm(info.my_training_enrolList);
						}

						// 全部培训
						bindlist(info.all_trainingList);

						// 过期培训
						if (info.training_expireList.size() > 0) {
							bindlistgq(info.training_expireList);
						}
					}

					@Override
					public void fail(int code, String message) {
					}

					@Override
					public void finish() {
						// Hides the progress message shown when the request began.
						UtilHelper.MessageShowProHide();
					}
				});
	}

	/**
	 * Reply envelope; state is not read by this screen, only the nested info string.
	 */
	public static class TrainingHomeInfo {
		public int state;
		public String info;

		public static class Info {
			public List<AdvList> advList;
			public List<My_training_enrolList> my_training_enrolList;
			public List<All_trainingList> all_trainingList;
			public List<Training_expireList> training_expireList;

			public static class AdvList {
				public String url;
				public String pic;
			}

			/**
			 * The three item types have identical fields but stay separate classes, each bound by
			 * its own method.
			 */
			public static class My_training_enrolList {
				public int training_id;
				public int training_enrol_cnt;
				public int training_is_my_enrol;
				public int training_enrol_max;
				public String training_state;
				public String training_name;
				public String training_open_time;
				public String training_picture;
				public String training_price;
				public String training_screenings;
				public String training_kindergarten_base;
			}

			public static class All_trainingList {
				public int training_id;
				public int training_enrol_cnt;
				public int training_is_my_enrol;
				public int training_enrol_max;
				public String training_state;
				public String training_name;
				public String training_open_time;
				public String training_picture;
				public String training_price;
				public String training_screenings;
				public String training_kindergarten_base;
			}

			public static class Training_expireList {
				public int training_id;
				public int training_enrol_cnt;
				public int training_is_my_enrol;
				public int training_enrol_max;
				public String training_state;
				public String training_name;
				public String training_open_time;
				public String training_picture;
				public String training_price;
				public String training_screenings;
				public String training_kindergarten_base;
			}
		}
	}
}
