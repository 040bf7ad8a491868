/*
 * Shows the current class's address book. On init it sends one GET for up to 500 entries using the
 * stored credentials and class id. It parses the reply envelope, then parses the nested info
 * string, and binds two lists: managers go into a grid and members go into a refresh list under a
 * header. Each row shows the nickname, a role label taken from member_type and a portrait loaded
 * from the server base URL. Row buttons dial the number, open a profile page or start a private
 * chat, so nothing shows until the request succeeds.
 */
package com.zalvalio.bj.frament;

import Fast.Activity.BaseFragmentV1;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyGridView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvalio.notice.Activity_Chatwitheacher;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.util.List;

/**
 * 通讯录
 */
public class Address_List_Frament extends BaseFragmentV1 {
	
	/**
	 * Pull-refresh list that holds the members; it is assigned in Bind_List1 once the address book
	 * has loaded.
	 */
	MyListViewV1 v1;
	/**
	 * Member adapter, kept as a field so the row callbacks created in Bind_List1 can reach its
	 * viewBinding and imageHelper.
	 */
	V1Adapter<AddressBook.Info.Member_list> data;
    public int state=0;
	
    public Address_List_Frament() {
        super(R.layout.address_list_frament);
    }
    
    @Override
	public void _OnCreate() {
		
	}

    
	@Override
	public void _OnInit(View view) {
		
		// The title is fixed text, unlike the home screen, which shows the class name.
		__.setText(R.id.title, "通讯录");
		// The back control closes the whole host activity, not just this fragment.
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Credentials and class id are read again on every init, and the reply fills both lists
		// through Bind_List and Bind_List1.
		GetAddressBook(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, User_Common.getClassInfo(CurrContext).class_id);
	}
	
	/**
	 * Builds a new member adapter on each call and replaces the field, then wires it into
	 * listView2 with the "top" view as header. The fragment view must already be inflated because
	 * both views are looked up through __.
	 */
	public void Bind_List1(final List<AddressBook.Info.Member_list> member_list){
		data = new V1Adapter<AddressBook.Info.Member_list>(CurrContext, R.layout.address_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<AddressBook.Info.Member_list>() {
			@Override
			public void Item_Click(ViewHolder view, final AddressBook.Info.Member_list src, int position) {
				
			
			}
			
			@Override
			public void Item_View(ViewHolder view, final AddressBook.Info.Member_list src, int position) {
				data.viewBinding.set(view.convertView, src);
				
				view.setText("name", src.member_nickname);
				// Member rows hide the "职位" view, while manager rows in Bind_List show it, which
				// is how the two groups differ visually in the same address_item layout.
				view.get("职位").setVisibility(View.GONE);
				// member_type 1, 2 and 3 map to the labels parent, teacher and head teacher. Any
				// other value leaves the label text untouched.
				if(src.member_type==1){
					view.setText("职位名称", "家长");
				}
				if(src.member_type==2){
					view.setText("职位名称", "教师");
				}
				if(src.member_type==3){
					view.setText("职位名称", "班主任");
				}
				// The portrait URL is the server base plus the relative path from the reply, e.g.
				// a member_head_portrait of "/a.jpg" loads CommonUtily.url1 + "/a.jpg"; the
				// placeholder is shown until it arrives.
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1+src.member_head_portrait);
                view.get("打电话").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL only opens the dialer with the number filled in, so no call
						// permission is needed; NEW_TASK is set on the intent.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+src.telphone));  
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						startActivity(intent);
					}
				});
                // Only IsParent equal to 1 opens MyFile, passing the id and nickname as title.
                // Every other value opens My_HomePage. A listener is set on every bind, so a
                // reused row always points at its current member.
                if(src.IsParent==1){
                	view.get("lin").setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						Intent intent = new Intent(CurrContext,MyFile.class);
    						intent.putExtra("member_id", src.member_id+"");
    						intent.putExtra("title", src.member_nickname+"");
    						startActivity(intent);
    					}
    				});
                }else{
                	view.get("lin").setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						Intent intent = new Intent(CurrContext,My_HomePage.class);
    						intent.putExtra("member_id", src.member_id+"");
    						startActivity(intent);
    					}
    				});
                }
				
				
				view.get("私信").setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		Intent intent = new Intent(CurrContext, Activity_Chatwitheacher.class);
    	           		boolean IsParent = false;
							// Any nonzero IsParent counts as a parent here, unlike the == 1 test
							// above. For example, a value of 2 opens My_HomePage on tap but starts
							// the chat with isParent true.
							if(src.IsParent!=0){
								IsParent = true;
							}
    	                intent.putExtra("id", src.member_id+"");
    	                intent.putExtra("isParent", IsParent);//是不是家长
    	                intent.putExtra("title", src.member_nickname);//昵称
    	                startActivity(intent);
					}
				});
			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.addHeaderView(__.get("top"));
		// Page size and load-more are configured, but the whole list arrives in one request and
		// the mode allows only refresh.
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.OnlyRefresh);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh and load-more only end the spinner; they never fetch again, so the list
				// stays as first loaded.
				v1.setDone();
			}
			@Override
			public void onLoadMore() {
				v1.setDone();
			}
		});
		
		// The whole member list is added at once and then redrawn.
		data.add(member_list);
		data.notifyDataSetChanged();
	}
	
	/**
	 * The manager adapter is a final local rather than the field, so the row callbacks below
	 * capture this instance.
	 */
	public void Bind_List(final List<AddressBook.Info.Manager_list> manger_list){
		final V1Adapter<AddressBook.Info.Manager_list> data = new V1Adapter<AddressBook.Info.Manager_list>(CurrContext, R.layout.address_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<AddressBook.Info.Manager_list>() {
			@Override
			public void Item_Click(ViewHolder view, final AddressBook.Info.Manager_list src, int position) {
				
			
			}
			
			@Override
			public void Item_View(ViewHolder view, final AddressBook.Info.Manager_list src, int position) {
				data.viewBinding.set(view.convertView, src);
				
				view.setText("name", src.member_nickname);
				view.get("职位").setVisibility(View.VISIBLE);
				if(src.member_type==1){
					view.setText("职位名称", "家长");
				}
				if(src.member_type==2){
					view.setText("职位名称", "教师");
				}
				if(src.member_type==3){
					view.setText("职位名称", "班主任");
				}
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1+src.member_head_portrait);
				
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext,My_HomePage.class);
						intent.putExtra("member_id", src.member_id+"");
						startActivity(intent);
					}
				});
				
                view.get("打电话").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+src.telphone));  
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						startActivity(intent);
					}
				});
				// Hides chat and call on the signed-in user's own card by comparing member ids.
				// The else branch must reset both views to visible, or a row bound earlier to the
				// user's own card would keep them hidden.
				if(User_Common.getVerify(CurrContext).member_id==src.member_id){
					view.get("私信").setVisibility(View.GONE);
					view.get("打电话").setVisibility(View.GONE);
				}else {
					view.get("私信").setVisibility(View.VISIBLE);
					view.get("打电话").setVisibility(View.VISIBLE);
				}
				
			
				
	
                view.get("私信").setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		Intent intent = new Intent(CurrContext, Activity_Chatwitheacher.class);
    	           		boolean IsParent = false;
							// Same nonzero test as in the member list: any IsParent other than 0
							// opens the chat as a parent.
							if(src.IsParent!=0){
								IsParent = true;
							}
    	                intent.putExtra("id", src.member_id+"");
    	                intent.putExtra("isParent", IsParent);//是不是家长
    	                intent.putExtra("title", src.member_nickname);//昵称
    	                startActivity(intent);
					}
				});
                
			}
		});
		// Managers go into a plain grid with no refresh handling, in contrast to the member list.
		final MyGridView v1 = (MyGridView) __.get(R.id.gridview);
		v1.setAdapter(data);
		data.add(manger_list);
		data.notifyDataSetChanged();
	}
	
	/**
	 * Shows a progress message that finish() hides whatever the outcome. Only the password is
	 * URI-encoded; the user name and class id are inserted as given. A nonzero state or a failure
	 * leaves both lists unbound without any message.
	 */
	public void GetAddressBook(String user_name,String password,String class_id) {
		UtilHelper.MessageShowPro(CurrContext,"正在获取");
		new Connect(CurrContext).get(
				CommonUtily.url1+"/YB/GetAddressBook?user_name="+user_name+"&password="+Uri.encode(password)+"&class_id="+class_id+"&pageSize=500&pageIndex=1"
	                ,new Connect.HttpListener() {
	            @Override
	            public void success(String json) {
	            	AddressBook s = new AddressBook();
	            	JsonHelper.JSON(s, json);
	            	// state 0 marks success, and info then carries a second JSON text that is
	            	// parsed into Info before binding the managers and then the members.
	            	if(s.state==0){
	            		AddressBook.Info info = new AddressBook.Info();
	            		JsonHelper.JSON(info, s.info);
	            		Bind_List(info.manager_list);
	            		Bind_List1(info.member_list);
	            	}
	            }

	            @Override
	            public void progress(int count, int total) {
	            }

	            @Override
	            public void finish() {
	            	UtilHelper.MessageShowProHide();
	            }

				@Override
				public void fail(int code, String message) {
				}
	        });
	}
	
	/**
	 * Reply envelope filled by JsonHelper.JSON. info stays a string so that it can be parsed
	 * separately into Info.
	 */
	public static class AddressBook{
		public int state;
		public String info;
		public int total;
		public static class Info{
			 public List<Manager_list> manager_list;
			 public List<Member_list> member_list;
			 public static class Manager_list{
				  public int member_id;
				 public String member_user_name;
				 public String member_nickname;
				 public int member_type;
				 public String member_head_portrait;
				 public int IsParent;
				 public String telphone;
			}
			 public static class Member_list{
				  /**
				   * state starts at 1 and stays so unless the parsed JSON supplies a value.
				   */
				  public int state=1;
				  public int row_number;
				  public int member_id;
				 public String member_user_name;
				 public String member_nickname;
				 public int member_type;
				 public String member_head_portrait;
				 public int IsParent;
				 public String telphone;
			}
		}
	}

	/**
	 * Refresh and resume do nothing here, so the address book is loaded only once, from _OnInit.
	 */
	@Override
	public void _OnRefresh() {
		
	}

	@Override
	public void _OnResume() {
		
	}
}
