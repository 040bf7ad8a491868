package com.zalvalio.youbeihome;

import Fast.Activity.BaseActivity;
import Fast.Activity.BaseFragmentV1;
import Fast.View.TabFrament.TabFramentView;
import Fast.View.TabFramentViewV1;

import android.content.Intent;
import android.view.View;

import com.zalvalio.bj.frament.Address_List_Frament;
import com.zalvalio.bj.frament.Main_Home_Frament;
import com.zalvalio.notice.Activity_Message_Pinlun;
import com.zalvalio.notice.Activity_Message_SystemMessage;
import com.zalvalio.notice.Activity_Message_Zan;
import com.zalvalio.notice.Activity_Message_privatemessage;
import com.zalvalio.yanxiu.R;

/**
 * 班级主页：首页、通讯录和消息三个标签（班级为 Class_VER 里保存的那个）
 */
public class Class_MainActivity extends BaseActivity {
	TabFramentViewV1 tab;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.class_main);
		tab = (TabFramentViewV1) __.get(R.id.tabView1);
		tab.addTab("首页", R.drawable.tab_shouye_n, R.drawable.tab_shouye_s, new Main_Home_Frament());
		tab.addTab("通讯录", R.drawable.tab_wode_n, R.drawable.tab_wode_s, new Address_List_Frament());
		tab.addTab("消息", R.drawable.tab_xinxi_n, R.drawable.tab_xinxi_s, new Message_Frament());
		tab.setHeadTextColor("#999999", "#24a7f7");
		tab.setCursorHeight(0);
		tab.setHeadHeight(60);
		tab.setHeadIconHeight(25);
		tab.setDirection(TabFramentViewV1.Direction.T321);
		tab.Bind(new TabFramentView.OnTabListener() {
			@Override
			public void onPageSelected(View viewHead, View viewPage, int position) {
			}

			@Override
			public void onBindItem(View viewHead, View viewNum, View viewPage, int position) {
			}
		});
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void _OnResume() {
	}

	/**
	 * 消息：私信、评论、赞和系统消息，各打开其页面
	 */
	public static class Message_Frament extends BaseFragmentV1 {

		public Message_Frament() {
			super(R.layout.class_message);
		}

		@Override
		public void _OnCreate() {
		}

		@Override
		public void _OnInit(View view) {
			__.setText(R.id.title, "消息");
			__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			opens("私信", Activity_Message_privatemessage.class);
			opens("评论", Activity_Message_Pinlun.class);
			opens("赞", Activity_Message_Zan.class);
			opens("系统消息", Activity_Message_SystemMessage.class);
		}

		private void opens(String entry, final Class<?> screen) {
			__.get(entry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(screen);
				}
			});
		}

		@Override
		public void _OnResume() {
		}

		@Override
		public void _OnRefresh() {
		}
	}
}
