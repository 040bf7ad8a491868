/*
 * Shows one member's records in a pull-to-refresh list that pages through the getRecordList
 * service, and lets rows be deleted through deleteRecordById. onCreateView inflates the layout and
 * calls Bind_Collect_List, which builds the adapter, its row binding and the refresh listener.
 * Both refresh and load-more go through getRecordList, which uses the list view's page index and
 * refresh or load-more state to decide whether to replace rows or append them. The member whose
 * records load, the delete visibility flag and the count label all come from static fields of
 * My_HomePage. jltotal keeps the last server total so a delete can lower the label without
 * fetching again.
 */
package com.zalvalio.yanxiu.my;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.bumptech.glide.Glide;
import com.zalvalio.frament.Main_Record_Frament;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class HomePage_Record_Fragment extends Fragment
{
	View contentView;
	PullToRefreshViewV1 pullable;
	/**
	 * Last total reported by getRecordList. deleteRecordById lowers it while it is above zero, so
	 * after a total of 5 and one delete the label reads "记录(4)".
	 */
	public int jltotal=0;
	public static HomePage_Record_Fragment newInstance()
	{
		HomePage_Record_Fragment fragment = new HomePage_Record_Fragment();
		Bundle bundle = new Bundle();
		// The arguments bundle is empty; everything the fragment needs is read from My_HomePage
		// statics.
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contentView = inflater.inflate(R.layout.my_order_no, container, false);

		// This must run after inflation, because Bind_Collect_List looks up R.id.listview inside
		// contentView.
		Bind_Collect_List();

		return contentView;
	}

	public void Bind_Collect_List()
	{
		// The adapter is final so that the row listener and the delete path remove items from the
		// same instance the list view shows.
		final V1Adapter<Main_Record_Frament.RecordList.Info> data = new V1Adapter<Main_Record_Frament.RecordList.Info>(getActivity(), R.layout.my_homepage_record_item);
		// 图片占位与尺寸
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		// 绑定监听
		data.bindListener(new V1Adapter.V1AdapterListener<Main_Record_Frament.RecordList.Info>()
		{
			// Called for each shown row. Rows are recycled, so every visibility and listener is
			// set again here for src rather than only once.
			@Override
			public void Item_View(final ViewHolder view, final Main_Record_Frament.RecordList.Info src, final int position)
			{
				// 使用Xml绑定简单数据
				data.viewBinding.set(view.convertView, src);
				// 头像
				Glide.with(getActivity()).load(CommonUtily.url + src.head_portrait).animate(R.anim.item_alpha_in).override(200, 200).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(view.getImage("头像"));
				
				// Tapping the avatar opens the homepage of the record's author, using
				// record_member_id rather than the page owner's id.
				view.getImage("头像").setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						Intent intent=new Intent(getActivity(), My_HomePage.class);
						intent.putExtra("member_id", src.record_member_id+"");
						startActivity(intent);
					}
				});

				
				// When My_HomePage.hstate is 1 the delete button is hidden; any other value shows
				// it.
				if (My_HomePage.hstate==1)
				{
					view.get("删除").setVisibility(View.GONE);
				} else
				{
					view.get("删除").setVisibility(View.VISIBLE);
				}
				
				EmojiTextView text = (EmojiTextView) view.get("content");
				text.setText(src.content);
				// 图片
				if (CommonUtily.isNull(src.files))
				{
					// With no files, both media containers are hidden.
					view.get("纯图片").setVisibility(View.GONE);
					view.get("纯视频").setVisibility(View.GONE);
				} else if (src.files.indexOf("mp4") > 0)// 视频
				{
					// A files string that contains "mp4" after its first character is treated as a
					// single video. The whole string is appended to CommonUtily.url and passed as
					// "path" to VideoInternetAct.
					view.get("纯图片").setVisibility(View.GONE);
					view.get("纯视频").setVisibility(View.VISIBLE);
					view.get("播放").setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getActivity(), VideoInternetAct.class);
							intent.putExtra("path", CommonUtily.url + src.files);
							startActivity(intent);
						}
					});
				} else
				// 图片
				{
					// Any other files string is a comma-separated list of image paths.
					view.get("纯图片").setVisibility(View.VISIBLE);
					view.get("纯视频").setVisibility(View.GONE);
					final MyGridImageView grid = (MyGridImageView) view.get(R.id.gridImageView1);
					// The grid is cleared first because a recycled row may still hold the previous
					// record's images.
					grid.clearImageUrl();
					// Strings of two characters or fewer leave the grid empty. For "a.jpg,b.jpg",
					// two URLs are added, each made of CommonUtily.url plus one part.
					if (src.files.length() > 2)
					{
						String str[] = src.files.split(",");
						for (int i = 0; i < str.length; i++)
						{
							grid.addImageUrl(CommonUtily.url + str[i]);
						}

						// A relayout and redraw of the grid are posted to run 1000 ms later.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable()
						{
							public void run()
							{
								grid.requestLayout();
								grid.invalidate();
							}
						}, 1000);
					}

				}
                // Tapping the row body opens HomePage_Record_Info with this record's id and the
                // page owner's member id from My_HomePage.
                view.get("lin").setOnClickListener(new View.OnClickListener()
                {
					
					@Override
					public void onClick(View v)
					{
						Intent intent=new Intent(getActivity(), HomePage_Record_Info.class);
						intent.putExtra("record_id", src.id);
						intent.putExtra("member_id", My_HomePage.member_id+"");
						startActivity(intent);
					}
				});

				// Delete asks for confirmation first. The stored credentials and this row's
				// position are passed through showdialog into deleteRecordById.
				view.get("删除").setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						showdialog(src.id, User_Common.getVerify(getActivity()).username, User_Common.getVerify(getActivity()).password, data, position);
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view, Main_Record_Frament.RecordList.Info src, int position)
			{

			}

		});

		final MyListViewV1 mlv = (MyListViewV1) contentView.findViewById(R.id.listview);
		mlv.setDoRefreshing();
		mlv.setDoLoadMoreWhenBottom(true);
		// Both pull-refresh and bottom load-more are enabled, and both callbacks call
		// getRecordList with the same arguments. The list view's own page index and mode decide
		// which page comes back and whether rows are replaced.
		mlv.setDoMode(MyListViewV1.Mode.Both);
		mlv.setAdapter(data);
		mlv.setOnRefreshListener(new MyListViewV1.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				getRecordList(My_HomePage.member_id + "", User_Common.getVerify(getActivity()).username, User_Common.getVerify(getActivity()).password, data, mlv);
			}

			@Override
			public void onLoadMore()
			{
				getRecordList(My_HomePage.member_id + "", User_Common.getVerify(getActivity()).username, User_Common.getVerify(getActivity()).password, data, mlv);
			}
		});
	}

	/**
	 * Only the confirm button starts the delete; cancel hides the dialog and changes nothing.
	 */
	public void showdialog(final String record_id, final String user_name, final String password, final V1Adapter<Main_Record_Frament.RecordList.Info> data, final int position)
	{
		final BaseDialog dialog = new BaseDialog(getActivity(), R.layout.dia_exit);
		dialog.show();
		TextView text = (TextView) dialog.findViewById(R.id.Tv);
		text.setText("确定要删除这条记录吗?");
		dialog.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.hide();
				deleteRecordById(record_id, user_name, password, data, position);
			}
		});

		dialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.hide();
			}
		});
	}

	/**
	 * Shows progress and posts the record id with the user's credentials. On state 0 it removes
	 * the row at position and lowers the count. Any parsed response shows the server's info
	 * message, and progress is hidden in finish.
	 */
	public void deleteRecordById(String record_id, String user_name, String password, final V1Adapter<Main_Record_Frament.RecordList.Info> data, final int position)
	{
		UtilHelper.MessageShowPro("正在提交");

		HttpParams params = new HttpParams();
		params.put("record_id", record_id);
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(getActivity()).post(CommonUtily.url + "/SER/deleteRecordById", params, new Connect.HttpListener()
		{
			@Override
			public void success(final String response)
			{
				Main_Record_Frament.RecordById s = new Main_Record_Frament.RecordById();
				JsonHelper.JSON(s, response);
				if (s.state == 0)
				{
					data.remove(position);
					data.notifyDataSetChanged();
					// The count is lowered only while jltotal is above zero and the label exists,
					// so it never goes negative.
					if (My_HomePage.t1!=null&&jltotal!=0)
					{
						jltotal--;
						My_HomePage.t1.setText("记录(" + jltotal + ")");
					}
				}
				UtilHelper.MessageShow(s.info);

			}

			@Override
			public void progress(int total, int current)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int error, String i)
			{

			}
		});
	}

	/**
	 * Sends the list view's current page size and page index together with the member id and
	 * credentials.
	 */
	public void getRecordList(String member_info_id, String user_name, String password, final V1Adapter<Main_Record_Frament.RecordList.Info> data, final MyListViewV1 v1)
	{
		UtilHelper.MessageShowPro(getActivity(), "正在获取");
		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		params.put("member_info_id", member_info_id);
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(getActivity()).post(CommonUtily.url + "/SER/getRecordList", params, new Connect.HttpListener()
		{
			@Override
			public void success(final String response)
			{
				Main_Record_Frament.RecordList s = new Main_Record_Frament.RecordList();
				JsonHelper.JSON(s, response);
				// The total is stored and shown before the page check, so the label updates even
				// when no rows are added.
				jltotal=s.total;
				if (My_HomePage.t1!=null)
				{
					My_HomePage.t1.setText("记录(" + s.total + ")");
				}
				// When the list view reports the last page for this total, a no-more-data message
				// is shown and the adapter is left unchanged.
				if (v1.isPageLast(s.total))
				{
					UtilHelper.MessageShow(getActivity(), "亲,没数据啦");
				} else
				{
					// A refresh replaces all rows; a load-more keeps them and appends the new
					// page.
					if (v1.isRefresh())
					{
						data.clear();
					} else if (v1.isLoadMore())
					{

					}
					// s.info is parsed into a list of Info objects before being added to the
					// adapter.
					List<Main_Record_Frament.RecordList.Info> info = new ArrayList<Main_Record_Frament.RecordList.Info>();
					JsonHelper.JSON(info, Main_Record_Frament.RecordList.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}

			}

			@Override
			public void progress(int total, int current)
			{

			}

			@Override
			public void finish()
			{
				// Ends the list view's refresh or load-more state and hides the progress shown at
				// the start of the request.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int error, String i)
			{

			}
		});
	}
	public static class Info
	{
	}
}
