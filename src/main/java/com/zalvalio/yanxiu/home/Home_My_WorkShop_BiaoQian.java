/*
 * An Android screen for editing a workshop's tag list. Tags arrive as a JSON extra, are parsed
 * into a list and shown in a grid through an adapter. The user adds tags from a text field or
 * removes them with each item's close button. Tags are stored wrapped in '#' characters. Saving
 * joins them with commas and posts them with the user's stored credentials, closing the screen
 * when the server replies with state 0. _OnInit calls Bind_List before wiring the add and save
 * handlers, which work on the adapter it creates.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridView;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Home_My_WorkShop_BiaoQian extends BaseActivity {

	/**
	 * Adapter that owns the displayed tags; adding, removing and saving all read or change its
	 * list, not the workshop_tag field.
	 */
	V1Adapter<Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag> data;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode,
									 Intent data) {

	}

	String json;
	String workshop_id;
	@Override
	protected void _OnInit() {
		setContentView(R.layout.home_my_workshop_biaoqian);
		__.setText(R.id.title, "标签设置");
		__.setText(R.id.righttitle, "保存");
		json = getIntent().getStringExtra("json");
		workshop_id = getIntent().getStringExtra("workshop_id");

		workshop_tag = new ArrayList<Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag>();
		// When the "json" extra is null or empty the list starts empty.
		if(!CommonUtily.isNull(json)){
			JsonHelper.JSON(workshop_tag,Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag.class, json);
		}

		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Bind_List(workshop_tag);

		__.get("添加").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = __.getText("标签名");
				if(CommonUtily.isNull(tag)){
					UtilHelper.MessageShow("请输入标签名");
					return ;
				}

				// The length limit applies to the bare name, so a stored tag such as "#abcdef#" is
				// at most 8 characters.
				if(tag.length()>6){
					UtilHelper.MessageShow("标签名不超过6位");
					return ;
				}

				if(tag.indexOf("#")!=-1){
					UtilHelper.MessageShow("标签名不得包含#");
					return ;
				}

				if(data!=null){
					for (Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag t:data.getList()) {
						// Duplicates are found by comparing wrapped forms, e.g. input "art"
						// matches a stored "#art#".
						if(t.tag_name.equals("#"+tag+"#")){
							UtilHelper.MessageShow("请勿添加重复标签");
							return ;
						}
					}
				}

				Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag w = new Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag();
				w.tag_name="#"+tag+"#";
				if(data!=null) {
					data.add(w);
					data.notifyDataSetChanged();
					// The input field is cleared only after the tag is actually added.
					__.setText("标签名","");
				}
			}
		});

		__.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the stored names with commas and drops the trailing comma, e.g. "#a#" and
				// "#b#" give "#a#,#b#". An empty list sends an empty string.
				StringBuffer sb = new StringBuffer();
				for (Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag t:data.getList()) {

					sb.append(t.tag_name).append(",");
				}
				String tags = "";
				if(sb.length()>0){
					tags = sb.substring(0,sb.length()-1);
				}

				WorkshopTagManage(workshop_id,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,tags);
			}
		});
	}
	List<Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag> workshop_tag;

	public void Bind_List(List<Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag> workshop_tag){
		data = new V1Adapter<Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag>(CurrContext,
				R.layout.biaoqian_del_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag>() {
			@Override
			public void Item_Click(ViewHolder view,
								   Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag src, int position) {
			}

			@Override
			public void Item_View(ViewHolder view,
								  Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag src, final int position) {
				// Fills the item's views from the tag, then wires the close button for this row.
				data.viewBinding.set(view.convertView, src);
				view.get("close").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the position captured when the row was bound; refreshing afterwards
						// rebinds rows so later clicks get the new positions.
						data.remove(position);
						data.notifyDataSetChanged();
					}
				});
			}
		});
		MyGridView v = (MyGridView) __.get(R.id.gridview);
		v.setAdapter(data);
		// The initial tags are copied into the adapter only after the grid has been given it.
		data.add(workshop_tag);
		data.notifyDataSetChanged();
	}


	@Override
	protected void _OnResume() {

	}


	public void WorkshopTagManage(String workshop_id,String user_name,String password,String workshop_tags) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("workshop_id",workshop_id);
		params.put("user_name",user_name);
		params.put("password",password);
		params.put("workshop_tags",workshop_tags);
		Connect con = new Connect(CurrContext);

		con.post(CommonUtily.url + "/SER/WorkshopTagManage", params,
				new Connect.HttpListener() {

					@Override
					public void success(String response) {
						TagManage t = new TagManage();
						JsonHelper.JSON(t,response);

						// State 0 means the save succeeded and the screen closes; the server's
						// info message is shown either way.
						if(t.state ==0){
							Home_My_WorkShop_BiaoQian.this.finish();
						}
						UtilHelper.MessageShow(CurrContext, t.info);

					}

					@Override
					public void progress(int progress, int fileSize) {

					}

					@Override
					public void finish() {

						// Hides the progress dialog opened at the start of the request.
						UtilHelper.MessageShowProHide();

					}

					@Override
					public void fail(int httpcode, String info) {

					}
				});
	}

	/**
	 * Shape of the server reply that JsonHelper fills from the response text.
	 */
	public static class TagManage{
		public int state;
		public String info;
	}
}
