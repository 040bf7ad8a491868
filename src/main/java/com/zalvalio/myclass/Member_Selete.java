/*
 * Loads the current class's address book from the server, shows its members in a grid where each
 * can be ticked, and returns the ticked members to the caller as JSON. _OnInit wires the back,
 * confirm and select-all controls, then calls GetAddressBook with the stored credentials and class
 * id. On success, the response is parsed and handed to Bind_List, which builds the adapter kept in
 * the data field. Each Member_list's state field holds its selection, where 1 means ticked. The
 * grid taps, the select-all button and the confirm button all read or write that field. data stays
 * null until a request succeeds, so the select-all handler checks for null first.
 */
package com.zalvalio.myclass;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.View.MyGridView;

import android.content.Intent;
import android.view.View;
import android.net.Uri;

import com.zalvalio.bj.frament.Address_List_Frament.AddressBook;
import com.zalvalio.bj.frament.Address_List_Frament.AddressBook.Info;
import com.zalvalio.bj.frament.Address_List_Frament.AddressBook.Info.Member_list;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.util.ArrayList;
import java.util.List;

public class Member_Selete extends BaseActivity { 
	/** 数据  */
	V1Adapter<Member_list> data; 
	/**
	 * Select-all flag for the header icon, separate from each member's own state. It starts at 1,
	 * so the icon shows as all selected before any data arrives.
	 */
	int state=1;
 
	@Override
	protected void _OnInit() {  
		setContentView(R.layout.member_selete); 
		__.get(com.beltadex.R.id.left).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Gathers every member whose state is 1 and puts them under "result" as JSON. If data is
		// still null, the NullPointerException is caught and "result" becomes an empty string.
		__.get("确定").setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent();
				try {
					List<Member_list> member=new ArrayList<Member_list>();
					for (Member_list m : data.getList()) { 
						if(m.state==1){
							member.add(m);
						}
					}
					i.putExtra("result", JsonHelper.ToJSON(member));
				} catch (Exception e) {
					i.putExtra("result", "");
					e.printStackTrace();
				}
				// Result code 4 is sent on both paths, so the caller tells the cases apart by the
				// "result" text.
				setResult(4,i);
				finish();
			}

			 
		});
		if(state==1){
			__.setImageResource(R.id.rightimage, R.drawable.xuanzhong);
		}else{
			__.setImageResource(R.id.rightimage, R.drawable.daixuan);
		}
		__.get("全选").setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				
				// The flag is flipped before the branch below, so the branch acts on the new
				// value. Starting from 1, the first tap sets 0 and clears every member's tick.
				if(state==0){
					state=1;
				}else{
					state=0;
				}
				if(state==0){
					// Without this guard, data.getList() would throw before any address book has
					// been bound.
					if(data==null){
						UtilHelper.MessageShow("暂无联系人");
						return;
					} 
					if (data.getList().size() > 0) {
						__.setImageResource(R.id.rightimage, R.drawable.xuanzhong);
						// Changing state on the shared Member_list objects is what the confirm
						// handler later reads. notifyDataSetChanged redraws the tick icons from
						// those values.
						for (Member_list m : data.getList()) { 
							m.state=0;
						}
						data.notifyDataSetChanged();
					}
					__.setImageResource(R.id.rightimage, R.drawable.daixuan);
				}else{
					if(data==null){
						UtilHelper.MessageShow("暂无联系人");
						return;
					} 
					if (data.getList().size() > 0) {
						__.setImageResource(R.id.rightimage, R.drawable.xuanzhong);
						for (Member_list m : data.getList()) { 
							m.state=1;
						}
						data.notifyDataSetChanged();
					}
				}
				
			}
		});
		
		
		
		__.setText(R.id.title, "选择联系人");
		// Username and password come from User_Common.getVerify, and the class id comes from
		// User_Common.getClassInfo.
		GetAddressBook(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, User_Common.getClassInfo(CurrContext).class_id);
	}  
	/** 获取通讯录**/ 
	public void GetAddressBook(final String user_name,String password,final String class_id){ 
		UtilHelper.MessageShowPro(CurrContext,"正在获取");
  	  // Only the password goes through Uri.encode. pageSize=500 with pageIndex=1 means at most the
  	  // first 500 members are ever fetched.
  	  new Connect(CurrContext).get(CommonUtily.url1+"/YB/GetAddressBook?user_name="+user_name+"&password="+Uri.encode(password)+"&class_id="+class_id+"&pageSize=500&pageIndex=1"
  			  , new HttpListener() { 
  		
  		@Override
  		public void success(String result) {  
  			// The response is parsed in two stages. The outer AddressBook carries info as JSON
  			// text, which is then parsed into Info to reach member_list.
  			AddressBook s=new AddressBook(); 
  			JsonHelper.JSON(s, result);
  			Info info=new Info();
  			JsonHelper.JSON(info, s.info);
  			Bind_List(info.member_list);
  		}
  		
  		@Override
  		public void progress(int current, int total) { 
  			
  		}
  		
  		@Override
  		public void finish() {UtilHelper.MessageShowProHide(); 
  			
  		} 
		
		@Override
		public void fail(int code, String message) {
			
		}
  		
  	});
		
	}
		
	/**绑定数据List*/
	public void Bind_List(List<Member_list> manger_list){ 
		// Each call builds a fresh adapter and replaces the data field.
		data = new V1Adapter<Member_list>(CurrContext, R.layout.menmber_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Member_list>() {

			@Override
			public void Item_Click(ViewHolder view, final Member_list src,
					int position) {
		
					
					
				
			}

			

			

			

			
			/** 绑定数据  */
			@Override
			public void Item_View(ViewHolder view, final Member_list src, int position) {
				
				// Item_View runs again after every notifyDataSetChanged, so the tick icon below
				// always mirrors src.state.
				data.viewBinding.set(view.convertView, src);
				view.setText("name", src.member_nickname);
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1+src.member_head_portrait); 
				view.get("头像").setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent i=new Intent(CurrContext,MyFile.class);  
	   					startActivity(i);
						
					} 
				});
				if(src.state==0){
					view.setImageResource("勾", R.drawable.daixuan); 
				}else{
					view.setImageResource("勾", R.drawable.xuanzhong); 
				}
				// Tapping a row flips that member's state between 0 and 1 and redraws the grid.
				// This is the per-member selection that confirm collects.
				view.get("lin").setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(src.state==0){
							src.state=1;
						}else{
							src.state=0;
						}
						data.notifyDataSetChanged();
					}
				});
				
			}
		});
		
		MyGridView v1 = (MyGridView) __.get(R.id.gridview);
		v1.setAdapter(data); 
		// Items are added after the adapter is attached, then notifyDataSetChanged makes the grid
		// draw them.
		data.add(manger_list); 
		data.notifyDataSetChanged();
	}
	
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {


	}

	@Override
	protected void _OnResume() { 
		
	}
}
