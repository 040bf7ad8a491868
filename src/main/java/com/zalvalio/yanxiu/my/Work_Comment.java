/*
 * Screen for writing a reply to a work. _OnInit reads the serialized reply Info and work_id from
 * the launching Intent, sets the title depending on whether there is a target member, and wires
 * the back and send buttons. On send, empty text is rejected. Otherwise addWork_replyInfo posts
 * the reply, the current time and the stored user credentials to /SER/addWork_replyInfo. A state
 * of 0 closes the screen, and the server's info text is shown either way.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

public class Work_Comment extends BaseActivity {

    String work_id;
    Work_Info.replyList.Info info;


    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void _OnInit() {
        setContentView(R.layout.comment);

        // The caller must put a Work_Info.replyList.Info under "info"; its fields are read just
        // below and again when sending.
        info = (Work_Info.replyList.Info) getIntent().getSerializableExtra("info");
        work_id = getIntent().getStringExtra("work_id");
        /** 左侧返回 */
        __.get(R.id.left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The id is turned into a string first. Either "0" or a value CommonUtily.isNull accepts
        // counts as no target and gives the plain title; any other id appends
        // reply_member_nickname to the title.
        if ("0".equals(info.reply_member_id + "") || CommonUtily.isNull(info.reply_member_id + "")) {
            __.setText(R.id.title, "评论");
        } else
            __.setText(R.id.title, "评论" + info.reply_member_nickname);

        //发送
        __.get("发送").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String 内容 = __.getText("内容");
                // Empty input only shows a prompt and returns, so no request is made.
                if (CommonUtily.isNull(内容)) {
                    UtilHelper.MessageShow("请输入评论内容");
                    return;
                }
                // Both ids are joined with "" so they are sent as strings; getVerify is called
                // twice, once for each credential.
                addWork_replyInfo(work_id, 内容, CommonUtily.nowtime(), info.reply_member_id + "", info.reply_id + "",
                        User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);

            }
        });


    }

    /**
     * Shape of the server reply: state 0 makes the screen close, and info holds the message shown
     * to the user.
     */
    public static class replyInfo {
        public String info;
        public int state;

    }

    /**
     * 提交评论
     */
    public void addWork_replyInfo(final String work_id, final String reply_content, final String reply_time,
                                  final String reply_to_member_id, final String reply_to_id, final String user_name,
                                  final String password) {
        UtilHelper.MessageShowPro("正在获取");
        HttpParams params = new HttpParams();
        params.put("work_id", work_id);
        params.put("reply_content", reply_content);
        params.put("reply_time", reply_time);
        params.put("reply_to_member_id", reply_to_member_id);
        params.put("reply_to_id", reply_to_id);
        params.put("user_name", user_name);
        params.put("password", password);
        // The outgoing fields are logged under tag test1 without the credentials; work_id is
        // labeled record_id in the log.
        Log.i("test1", "record_id=" + work_id);
        Log.i("test1", "reply_content=" + reply_content);
        Log.i("test1", "reply_time=" + reply_time);
        Log.i("test1", "reply_to_member_id=" + reply_to_member_id);
        Log.i("test1", "reply_to_id=" + reply_to_id);



        // Failure and progress callbacks do nothing; finish hides the progress dialog opened at
        // the top of this method.
        new Connect(CurrContext).post(CommonUtily.url + "/SER/addWork_replyInfo", params, new Connect.HttpListener() {
            @Override
            public void success(String json) {
                replyInfo s = new replyInfo();
                JsonHelper.JSON(s, json);
                if (s.state == 0) {
                    // Work_Comment.this is needed because a bare finish() here would call the
                    // listener's own finish method instead of closing the activity.
                    Work_Comment.this.finish();
                }
                UtilHelper.MessageShow(s.info);

            }

            @Override
            public void fail(int code, String message) {

            }

            @Override
            public void progress(int current, int total) {

            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }
        });
    }
}
