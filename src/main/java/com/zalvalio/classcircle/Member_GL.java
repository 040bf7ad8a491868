/*
 * Shows a class circle's managers in a grid and its ordinary members in a list, and lets the user
 * promote, demote or remove people. _OnInit sets up the screen and calls GetClassCircl_memberList.
 * Its success callback parses the reply and passes manager_list to Bind_List and member_list to
 * Bind_List1. Each row's buttons call ManageClassCirclMember or DeleteClassCirclMember, and a
 * successful call re-fetches the whole list so the screen is rebuilt from the server's data. The
 * username, password and class id are read from User_Common at every call rather than kept in
 * fields.
 */
package com.zalvalio.classcircle;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.MyGridView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalvalio.bj.frament.Address_List_Frament;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.util.List;

public class Member_GL extends BaseActivity {
	/**
	 * Member-list adapter, replaced on every Bind_List1 call; it is a field so the row callbacks
	 * can reach its viewBinding and imageHelper.
	 */
	V1Adapter<Address_List_Frament.AddressBook.Info.Member_list> data;
	/**
	 * Kept as a field so the refresh listener can call setDone on it.
	 */
	MyListViewV1 v1;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.member_gl);
		__.setText(R.id.title, "成员管理");
		// The left title button simply closes the screen.
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Send request
		GetClassCircl_memberList(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, User_Common.getClassInfo(CurrContext).class_id);
	}

	/**
	 * Builds a new adapter on every call, so a re-fetch replaces the earlier rows instead of
	 * adding to them.
	 */
	public void Bind_List1(List<Address_List_Frament.AddressBook.Info.Member_list> member_list) {
		// Adapter
		data = new V1Adapter<Address_List_Frament.AddressBook.Info.Member_list>(CurrContext, R.layout.people_gl_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Address_List_Frament.AddressBook.Info.Member_list>() {
			@Override
			public void Item_Click(ViewHolder view, Address_List_Frament.AddressBook.Info.Member_list src, int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final Address_List_Frament.AddressBook.Info.Member_list src, int position) {

				// Links the recycled row view to the member it now shows.
				data.viewBinding.set(view.convertView, src);
				// 昵称
				view.setText("nickname", src.member_nickname);
				// 头像
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1 + src.member_head_portrait);
				// Tapping the row opens MyFile; the id and nickname are passed as strings, so a
				// null nickname arrives as "null".
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(CurrContext, MyFile.class);
						it.putExtra("member_id", src.member_id + "");
						it.putExtra("title", src.member_nickname + "");
						startActivity(it);
					}
				});

				// 升级管理员
				view.setText("降级文字", "升级管理员");
				// The request names only the target user and carries no promote or demote flag;
				// the same endpoint is used for demotion in Bind_List.
				view.get("降级").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ManageClassCirclMember(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, src.member_user_name);
					}
				});
				// 踢出
				view.get("踢出").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DeleteClassCirclMember(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, src.member_user_name);
					}
				});

			}
		});

		// The list is set to pages of 10 with load-more at the bottom, but Mode.Disabled is set
		// last and the listener callbacks only call setDone, because every member arrives in one
		// request.
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.addHeaderView(__.get("top"));
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Disabled);

		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// 加载完毕.
				v1.setDone();

			}

			@Override
			public void onLoadMore() {
				// 加载完毕.
				v1.setDone();

			}
		});
		// Rows are added only after the adapter is attached, then the view is told to redraw.
		data.add(member_list);
		data.notifyDataSetChanged();

	}

	/**
	 * Fills the manager grid; the adapter is a final local because only this method's row callback
	 * uses it.
	 */
	public void Bind_List(List<Address_List_Frament.AddressBook.Info.Manager_list> manger_list) {
		// Adapter
		final V1Adapter<Address_List_Frament.AddressBook.Info.Manager_list> data = new V1Adapter<Address_List_Frament.AddressBook.Info.Manager_list>(CurrContext, R.layout.people_gl_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Address_List_Frament.AddressBook.Info.Manager_list>() {
			@Override
			public void Item_Click(ViewHolder view, Address_List_Frament.AddressBook.Info.Manager_list src, int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final Address_List_Frament.AddressBook.Info.Manager_list src, int position) {

				data.viewBinding.set(view.convertView, src);
				view.setText("nickname", src.member_nickname);
				view.setText("降级文字", "降为会员");
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1 + src.member_head_portrait);

				// On the current user's own row, the demote and kick buttons are hidden. Both
				// branches set visibility, so a view that was bound before never keeps another
				// row's state.
				if (User_Common.getVerify(CurrContext).member_id == src.member_id) {
					view.get("降级").setVisibility(View.GONE);
					view.get("踢出").setVisibility(View.GONE);
				} else {
					view.get("降级").setVisibility(View.VISIBLE);
					view.get("踢出").setVisibility(View.VISIBLE);

				}
				view.get("降级").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ManageClassCirclMember(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, src.member_user_name);
					}
				});
				view.get("踢出").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DeleteClassCirclMember(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, src.member_user_name);
					}
				});

			}
		});
		MyGridView gridView = (MyGridView) __.get(R.id.gridview);
		gridView.setAdapter(data);
		data.add(manger_list);
		data.notifyDataSetChanged();

	}

	/**
	 * 获取圈组成员列表
	 */
	public void GetClassCircl_memberList(String user_name, String password, String class_id) {
		// The progress dialog opened here is closed in finish.
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		// Requests up to 500 people in one page (pageIndex=1); only the password is URL-encoded,
		// while user_name and class_id are appended as they are.
		new Connect(CurrContext).get(CommonUtily.url1 + "/YB/" + "GetClassCircl_memberList?user_name=" + user_name + "&password=" + Uri.encode(password) + "&class_id=" + class_id + "&pageSize=500&pageIndex=1", new HttpListener() {
			@Override
			public void success(String json) {
				// The reply is parsed in two steps: first into AddressBook, then its info field is
				// parsed again into an Info that holds both lists.
				Address_List_Frament.AddressBook addressBook = new Address_List_Frament.AddressBook();
				JsonHelper.JSON(addressBook, json);

				Address_List_Frament.AddressBook.Info info = new Address_List_Frament.AddressBook.Info();
				JsonHelper.JSON(info, addressBook.info);

				// Managers are bound before members; both lists come from the same reply.
				Bind_List(info.manager_list);
				// Bind
				Bind_List1(info.member_list);

			}

			@Override
			public void progress(int byteCount, int totalSize) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			// A failed request leaves the current screen as it is and shows no message here.
			@Override
			public void fail(int failType, String message) {

			}
		});
	}

	/**
	 * 升级或降级管理员
	 */
	public void ManageClassCirclMember(String topic_id, String user_name, String password, String to_user_name) {
		// The topic_id parameter is sent to the server as class_id.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("class_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("to_user_name", to_user_name);
		// Logs only the acting user's name, not the password.
		Log.i("test2", "user_name=" + user_name);

		// Posts form parameters; on success the response body is ignored.
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/" + "ManageClassCirclMember", params, new HttpListener() {
			@Override
			public void success(String json) {

				// Reloads both lists so the person appears under their new role.
				GetClassCircl_memberList(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, User_Common.getClassInfo(CurrContext).class_id);

			}

			@Override
			public void progress(int byteCount, int totalSize) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int failType, String message) {

			}
		});

	}

	/**
	 * 踢出成员
	 */
	public void DeleteClassCirclMember(String topic_id, String user_name, String password, String to_user_name) {
		// Takes the same parameters as ManageClassCirclMember, with topic_id again sent as
		// class_id.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("class_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("to_user_name", to_user_name);
		Log.i("test2", "user_name=" + user_name);

		// Posts to the kick endpoint; success only triggers a reload.
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/" + "DeleteClassCirclMember", params, new HttpListener() {
			@Override
			public void success(String json) {

				// The reload drops the removed member from the rebuilt lists.
				GetClassCircl_memberList(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, User_Common.getClassInfo(CurrContext).class_id);

			}

			@Override
			public void progress(int byteCount, int totalSize) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();

			}

			// As with the other calls, a failure does nothing besides the dialog being closed in
			// finish.
			@Override
			public void fail(int failType, String message) {

			}
		});

	}

	/**
	 * Nothing reloads on resume; the lists refresh only at start and after a manage or kick call
	 * succeeds.
	 */
	@Override
	protected void _OnResume() {

	}
}
