/*
 * Shows a workshop's member list and manager grid, and lets the viewer promote, remove or mute
 * members. _OnInit reads workshop facts from intent extras, decides which header entries to show,
 * and wires them to the apply and invite screens. Each _OnResume rebuilds the list through
 * Bind_Collect_List, whose refresh and load-more callbacks both call getWorkshop_memberList. That
 * reply sets the shared price field, which chooses the dialog each row opens, and it binds the
 * manager grid only while gylstate is 0. ManageWorkshop, deleteWorkshop_member and stopMember_talk
 * post actions, then edit the adapter in place or rebuild the whole list.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Dialog.WindowType;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.List;

/**
 * 首页-我的-工作坊成员
 * 
 */
public class Home_My_WorkShop_people extends BaseActivity {
	String workshop_id;
	/**
	 * join_state, workshop_attr, worshop_price and workshop_is_member_check must all parse as
	 * integers, because _OnInit calls Integer.parseInt on each and a missing extra or non-numeric
	 * text throws NumberFormatException.
	 */
	String join_state;
	String workshop_attr;
	String worshop_price;
	String workshop_is_member_check;
	/**
	 * Fetched in _OnInit and added as the list header in Bind_Collect_List, so _OnInit must run
	 * first.
	 */
	LinearLayout top;
	/**
	 * Overwritten by every member-list reply. A nonzero value makes rows open showdialog1 (mute),
	 * and zero makes them open showdialog (promote or remove).
	 */
	public int price = 0;
	/**
	 * Counts list replies that returned a page since the last reset. The manager grid is bound
	 * only while it is 0, and ManageWorkshop sets it back to 0 before rebuilding.
	 */
	public int gylstate = 0;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.home_my_workshop_people);
		workshop_id = getIntent().getStringExtra("workshop_id");
		join_state = getIntent().getStringExtra("join_state");
		workshop_attr = getIntent().getStringExtra("workshop_attr");
		worshop_price = getIntent().getStringExtra("worshop_price");
		workshop_is_member_check = getIntent().getStringExtra("workshop_is_member_check");
		// Example: price "0", member check "1" and attr "2" show the apply-list entry; any other
		// combination hides it.
		if (Integer.parseInt(worshop_price) == 0 && Integer.parseInt(workshop_is_member_check) == 1 && Integer.parseInt(workshop_attr) == 2) {
			__.get(R.id.lin_right).setVisibility(View.VISIBLE);
		} else {
			__.get(R.id.lin_right).setVisibility(View.GONE);
		}

		// The invite entry needs price 0, join_state 2 and attr 2.
		if (Integer.parseInt(worshop_price) == 0 && Integer.parseInt(join_state) == 2 && Integer.parseInt(workshop_attr) == 2) {
			__.get(R.id.lin_right_yq).setVisibility(View.VISIBLE);
		} else {
			__.get(R.id.lin_right_yq).setVisibility(View.GONE);
		}
		__.get(R.id.lin_right_yq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext, Home_My_WorkShop_People_YaoQing.class);
				intent.putExtra("workshop_id", workshop_id);
				startActivity(intent);
			}
		});

		__.get(R.id.lin_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext, Home_My_WorkShop_People_Apply.class);
				intent.putExtra("workshop_id", workshop_id);
				startActivity(intent);
			}
		});
		__.setText(R.id.title, "成员列表");
		top = (LinearLayout) __.get("top");

		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void Bind_Collect_List() {
		// A fresh adapter is built on every call, so each resume or successful ManageWorkshop
		// starts from an empty list.
		final V1Adapter<memberList.Info.Member_list> data = new V1Adapter<memberList.Info.Member_list>(CurrContext, R.layout.my_homepage_concern_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<memberList.Info.Member_list>() {
			@Override
			public void Item_Click(ViewHolder view, memberList.Info.Member_list src, int position) {
			}

			@Override
			public void Item_View(ViewHolder view, final memberList.Info.Member_list src, final int position) {
				data.viewBinding.set(view.convertView, src);
				view.setText("nickname", src.member_nickname);
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url + src.member_head_portrait);
				view.getImage("头像").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext, My_HomePage.class);
						intent.putExtra("member_id", src.member_id + "");
						startActivity(intent);
					}
				});

				// With a nonzero price, a row whose is_stop_talk is 2 opens showdialog1 with type
				// 2 and any other row uses type 1. Both branches set the same text and visibility
				// and differ only in that type.
				if (price != 0) {
					if (src.is_stop_talk == 2) {
						view.setText("关注文字", "设置");
						view.get("取消关注").setVisibility(View.VISIBLE);
						view.get("取消关注").setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showdialog1(src.member_id + "", data, src, 2);
							}
						});
					} else {
						view.setText("关注文字", "设置");
						view.get("取消关注").setVisibility(View.VISIBLE);
						view.get("取消关注").setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showdialog1(src.member_id + "", data, src, 1);
							}
						});
					}

				} else {
					// With a zero price, the row's position is passed on so that a successful
					// delete can remove this row.
					view.setText("关注文字", "设置");
					view.get("取消关注").setVisibility(View.VISIBLE);
					view.get("取消关注").setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showdialog(src.member_id + "", data, position);
						}
					});
				}

				// 如果自己是成员,移除logo去掉
				if (src.member_id.equals(User_Common.getVerify(CurrContext).member_id + ""))
					view.get("取消关注").setVisibility(View.GONE);
			}
		});

		final MyListViewV1 v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.addHeaderView(top);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		// Refresh and load-more share one loader, which reads the page index and size from v1 when
		// the request is built.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getWorkshop_memberList(workshop_id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, v1);
			}

			@Override
			public void onLoadMore() {
				getWorkshop_memberList(workshop_id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, v1);
			}
		});
	}

	/**
	 * Fills the manager grid. Its row button calls ManageWorkshop directly, with no confirm
	 * dialog.
	 */
	public void Bind_GYL_List(List<memberList.Info.Manager_list> manager_list) {
		final V1Adapter<memberList.Info.Manager_list> data = new V1Adapter<memberList.Info.Manager_list>(CurrContext, R.layout.my_homepage_concern_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<memberList.Info.Manager_list>() {
			@Override
			public void Item_Click(ViewHolder view, memberList.Info.Manager_list src, int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final memberList.Info.Manager_list src, int position) {
				data.viewBinding.set(view.convertView, src);
				view.setText("nickname", src.member_nickname);
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url + src.member_head_portrait);
				view.getImage("头像").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext, My_HomePage.class);
						intent.putExtra("member_id", src.member_id + "");
						startActivity(intent);
					}
				});

				view.setText("关注文字", "降级成员");
				view.get("取消关注").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ManageWorkshop(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, workshop_id, src.member_id);
					}
				});

				// 如果自己是成员,移除logo去掉
				if (src.member_id.equals(User_Common.getVerify(CurrContext).member_id + ""))
					view.get("取消关注").setVisibility(View.GONE);
			}
		});

		MyGridView v1 = (MyGridView) __.get(R.id.mygridview);
		data.bindTo(v1);
		data.add(manager_list);
		data.notifyDataSetChanged();
	}

	/**
	 * The up button promotes through ManageWorkshop, remove deletes the member at position, and
	 * cancel only hides the dialog.
	 */
	public void showdialog(final String id, final V1Adapter<memberList.Info.Member_list> data, final int position) {
		final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dialog_set, WindowType.MaxWidth);
		dialog.show();
		dialog.findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
				ManageWorkshop(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, workshop_id, id);
			}
		});

		dialog.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
				deleteWorkshop_member(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, id, data, position);
			}
		});

		dialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
	}

	public void showdialog1(final String id, final V1Adapter<memberList.Info.Member_list> data, final memberList.Info.Member_list src, final int type) {
		final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dialog_set, WindowType.MaxWidth);
		dialog.show();
		// Type 2 labels the dialog as lifting a mute, and any other type labels it as muting.
		if (type == 2)
			((TextView) dialog.findViewById(R.id.Tv)).setText("解除禁言");
		else
			((TextView) dialog.findViewById(R.id.Tv)).setText("禁言会员");
		dialog.findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
				ManageWorkshop(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, workshop_id, id);
			}
		});

		dialog.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
				stopMember_talk(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, id, workshop_id, type, data, src);
			}
		});

		dialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
	}

	/**
	 * type is sent unchanged. On state 0 the local flag flips and the list redraws, so the next
	 * dialog sends the opposite type. Example: is_stop_talk 2 gives type 2, success sets it to 1,
	 * and the next click sends type 1.
	 */
	public void stopMember_talk(String user_name, String password, String stopmember_id, String workshop_id, final int type, final V1Adapter<memberList.Info.Member_list> data,
			final memberList.Info.Member_list src) {
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("stopmember_id", stopmember_id);
		params.put("workshop_id", workshop_id);
		params.put("type", type);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/stopMember_talk", params, new Connect.HttpListener() {
			@Override
			public void fail(int code, String message) {
			}

			@Override
			public void success(String result) {
				Member_talk s = new Member_talk();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					if (type == 2) {
						src.is_stop_talk = 1;
						data.notifyDataSetChanged();
					} else {
						src.is_stop_talk = 2;
						data.notifyDataSetChanged();
					}

				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void progress(int current, int count) {

			}
		});
	}

	public static class Member_talk {
		public int state;
		public String info;
	}

	/**
	 * On state 0 the row at the position captured when the dialog opened is removed. The workshop
	 * id comes from the field, not a parameter.
	 */
	public void deleteWorkshop_member(String user_name, String password, String delmember_id, final V1Adapter<memberList.Info.Member_list> data, final int position) {
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("delmember_id", delmember_id);
		params.put("workshop_id", workshop_id);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteWorkshop_member", params, new Connect.HttpListener() {
			@Override
			public void fail(int code, String message) {
			}

			@Override
			public void success(String result) {
				member s = new member();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					data.remove(position);
					data.notifyDataSetChanged();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void progress(int current, int count) {

			}
		});
	}

	public static class member {
		public int state;
		public String info;
	}

	/**
	 * Serves both refresh and load-more, and the paging parameters come from v1's current state.
	 */
	public void getWorkshop_memberList(String workshop_id, String user_name, String password, final V1Adapter<memberList.Info.Member_list> data, final MyListViewV1 v1) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		HttpParams params = new HttpParams();
		params.put("pageSize", String.valueOf(v1.getPageSize()));
		params.put("pageIndex", String.valueOf(v1.getPageIndex()));
		params.put("workshop_id", workshop_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getWorkshop_memberList2", params, new Connect.HttpListener() {
			@Override
			public void fail(int code, String message) {
			}

			@Override
			public void success(String result) {
				memberList s = new memberList();
				JsonHelper.JSON(s, result);
				// price is stored before the last-page check, so even a reply with no new rows
				// changes which dialog rows open.
				price = s.price;
				// When isPageLast reports no more rows, only a message is shown and the adapter
				// stays unchanged.
				if (v1.isPageLast(s.total)) {
					UtilHelper.MessageShow(CurrContext, "亲,没数据啦");
				} else {
					// Refresh clears existing rows before adding the new ones, while load-more
					// appends to them.
					if (v1.isRefresh())
						data.clear();
					else if (v1.isLoadMore()) {

					}
					memberList.Info info = new memberList.Info();
					// info arrives as a JSON string inside the reply and is parsed a second time
					// into Info.
					JsonHelper.JSON(info, s.info);
					// Expects the reply to include manager_list, because size() is called on it
					// directly.
					if (info.manager_list.size() > 0) {
						__.get("管理员").setVisibility(View.VISIBLE);
					} else {
						__.get("管理员").setVisibility(View.GONE);
					}

					// Only the first page after a reset binds the grid; later pages just increment
					// the counter.
					if (gylstate == 0) {
						Bind_GYL_List(info.manager_list);
					}
					gylstate++;
					data.add(info.member_list);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void finish() {
				// Ends the list's loading state along with the progress indicator.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void progress(int current, int count) {

			}
		});
	}

	/**
	 * Outer reply holding total for paging, price for row behaviour, and info as nested JSON text.
	 */
	public static class memberList {
		public int total;
		public int price;
		public String info;

		/**
		 * Manager_list and Member_list have the same fields but are separate types, so each
		 * adapter is typed to its own list.
		 */
		public static class Info {
			public List<Manager_list> manager_list;
			public List<Member_list> member_list;

			public static class Manager_list {
				public String member_id;
				public String member_nickname;
				public String member_head_portrait;
				public int member_is_admin;
				public int is_stop_talk;
				public int row_number;
			}

			public static class Member_list {
				public String member_id;
				public String member_nickname;
				public String member_head_portrait;
				public int member_is_admin;
				public int is_stop_talk;
				public int row_number;
			}
		}
	}

	/**
	 * On state 0, resetting gylstate and calling Bind_Collect_List rebuilds both the member list
	 * and the manager grid to reflect the promotion or demotion.
	 */
	public void ManageWorkshop(String user_name, String password, String workshop_id, String member_id) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("workshop_id", workshop_id);
		params.put("member_id", member_id);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/ManageWorkshop", params, new Connect.HttpListener() {
			@Override
			public void fail(int code, String message) {
			}

			@Override
			public void success(String result) {
				WorkshopState s = new WorkshopState();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					gylstate = 0;
					Bind_Collect_List();
				}
				UtilHelper.MessageShow(CurrContext, s.info);
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void progress(int current, int count) {

			}
		});
	}

	public static class WorkshopState {
		public int state;
		public String info;
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void _OnResume() {
		// Rebuilding on every resume reloads the list after returning from the invite or apply
		// screens.
		Bind_Collect_List();
	}

}
