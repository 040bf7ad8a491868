/*
 * Shows the detail screen for one homework entry. It reads the homework id from the launching
 * intent and loads, from the /YB endpoints under CommonUtily.url1, the entry's text, media and
 * flags, its first three likers, and a paged list of comments. Every request sends the username
 * and password from User_Common.getVerify and opens a progress indicator that the listener's
 * finish callback closes. User actions lead back into loads: a like reloads the details and the
 * like list, a recommend reloads the details, a new comment refreshes the list, and a delete
 * closes the screen on success. The id field is the state all of these share, so it has to be set
 * before any of them runs.
 */
package com.zalvalio.childtask;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyGridView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.classcircle.Class_Circle_Info;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.record.Comment;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

/**
 * Screen for one homework entry. Its state is the homework id and the comment list view, and both
 * are set during _OnInit.
 */
public class Child_Task_DT_Info extends BaseActivity{

        /**
         * Comment list, assigned only in Bind_List1. It is null before that call, so _OnResume and
         * the comment-post success path check it before refreshing.
         */
        MyListViewV1 v1;

        /**
         * Homework id from the launching intent's "id" extra. Every detail, like, recommend and
         * comment request sends it, so it must be read before any of them starts.
         */
        String id;
        String member_id;
        /**
         * No result from a started screen is handled here. When the comment reply screen closes,
         * the list is refreshed by _OnResume instead.
         */
        @Override
        protected void _OnActivityResult(int requestCode, int resultCode,
                                                                        Intent data) {



        }
        /**
         * Builds the screen in a fixed order: layout and title, then the id from the intent, the
         * detail load, the comment submit handler, the like list, and last the comment list.
         * setContentView has to come first so that the later view lookups find their views.
         */
        @Override
        protected void _OnInit() {
                setContentView(R.layout.child_task_dt_info);
                // The title is set to "作业详情", homework details.
                __.setText(R.id.title, "作业详情");
                // The left header button only closes the screen.
                __.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                finish();
                        }
                });


                // Read before any request below. If the extra is missing, id is null, and
                // concatenating it into the GET URLs produces the text null.
                id=getIntent().getStringExtra("id");
                // The verify record is fetched again on every call for the username and password;
                // neither is kept in a field.
                GetHomeWorkInfoDetail(id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
                // The "分享" button submits the text from "内容1" as a new comment on this homework,
                // with time stamped now and both reply ids set to "0".
                __.get("分享").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                String  内容=__.getText("内容1");
                                // Empty input is refused with a prompt asking for comment content,
                                // and no request is sent.
                                if(CommonUtily.isNull(内容)){
                                        UtilHelper.MessageShow("请输入评论内容");
                                }
                                else {
                                        //                        作业Id 	*
                                        //                        评论内容 	*
                                        //                        提交作业时间 	*
                                        //                        评论者编号 	*
                                        //                  回复最外层Id 	*
                                        //                       用户名
                                        //                    密码
                                        AddHomework_commentInfo(id, 内容, CommonUtily.nowtime(), "0", "0", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
                                }
                        }
                });
                // Loads the first three likers into the avatar grid, separately from the comment
                // list.
                GetHomework_zanList(id);
                // Sets up the comment list and its refresh and load-more wiring, and assigns v1.
                Bind_List1();

        }


        /**
         * Creates the comment adapter and wires the list so that pull-to-refresh and load-more
         * both call GetHomework_commentList with the same adapter. That call then either replaces
         * the rows or appends to them.
         */
        public void Bind_List1() {
                final V1Adapter<commentList.Info> data = new V1Adapter<commentList.Info>(
                        CurrContext, R.layout.child_task_dt_info_item);
                // Row avatars show default_img until the image loads, and are requested at 300 by
                // 300.
                data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
                data.imageHelper.setImageSize(300, 300);
                // Each row is bound in Item_View. Item_Click is left empty because navigation is
                // attached to the row's "lin" view instead.
                data.bindListener(new V1Adapter.V1AdapterListener<commentList.Info>() {
                        @Override
                        public void Item_View(ViewHolder view, final commentList.Info src, int position) {
                                // The comment object is bound to the row view before the time,
                                // avatar and text below are set by hand.
                                data.viewBinding.set(view.convertView, src);

                                view.setText("comment_time", CommonUtily.getTimeDiff1(src.comment_time,5,16));

                                // The avatar address is CommonUtily.url1 with head_portrait
                                // appended exactly as stored; no separator is added.
                                data.imageHelper.setImageViewTask(view.getImage("头像"),
                                        CommonUtily.url1+src.head_portrait);

                                // The text view is made visible on every bind and then cast to
                                // EmojiTextView. The item layout must declare that type under the
                                // key 内容, or the cast fails.
                                view.get("内容").setVisibility(View.VISIBLE);
                                EmojiTextView text=(EmojiTextView)view.get("内容");
                                text.setText(src.comment_content);


                                // Tapping the row's "lin" area opens ChildTask_Record_PingLun and
                                // passes the whole comment as the "info" extra. putSerializable is
                                // the reason commentList.Info implements Serializable.
                                view.get("lin").setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                Intent intent = new Intent(CurrContext, ChildTask_Record_PingLun.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("info", src);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                        }
                                });

                        }

                        @Override
                        public void Item_Click(ViewHolder view, commentList.Info src,
                                                               int position) {
                        }
                });

                // The page-level "lin" view becomes the list header, so it scrolls together with
                // the comments.
                v1 = (MyListViewV1) __.get(R.id.listView2);
                v1.addHeaderView(__.get("lin"));
                // Each page holds 10 comments. GetHomework_commentList sends this as pageSize,
                // together with the list's current pageIndex.
                v1.setPageSize(10);
                // Starts in the refreshing state. _OnResume and the comment-post success path also
                // call this to reload from the first page.
                v1.setDoRefreshing();
                v1.setDoLoadMoreWhenBottom(true);
                // Both refresh and load-more are enabled, and load-more also starts on its own
                // when the list reaches the bottom.
                v1.setDoMode(MyListViewV1.Mode.Both);
                v1.setAdapter(data);

                // Both callbacks send the same request. They differ only in the page index the
                // list reports and in whether the success handler clears the adapter first.
                v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                                GetHomework_commentList(id, User_Common.getVerify(CurrContext).username,
                                        User_Common.getVerify(CurrContext).password, v1, data);
                        }

                        @Override
                        public void onLoadMore() {
                                GetHomework_commentList(id, User_Common.getVerify(CurrContext).username,
                                        User_Common.getVerify(CurrContext).password, v1, data);
                        }
                });


        }


    /**
     * Sends a recommend request for the given homework id as a POST. It then reloads the details,
     * so the t1 label is redrawn from the is_tuiyou value returned.
     */
    public void AddHomeworkTuiyou(String topic_id,String user_name,String password){
//作业Id 	*
//用户名 	*
//密码 	*

                UtilHelper.MessageShowPro("正提交");
                HttpParams params = new HttpParams();
                params.put("homework_id", topic_id);
                params.put("user_name", user_name);
                params.put("password", password);
                Log.i("test1", "topic_id=" + topic_id);
                Log.i("test1", "user_name=" + user_name);
                Connect connect = new Connect(CurrContext);
                connect.post(CommonUtily.url1 + "/YB/AddHomeworkTuiyou", params, new Connect.HttpListener() {

                        @Override
                        public void success(String response) {
                                // Reloads using the id field, not the topic_id argument.
                                GetHomeWorkInfoDetail(id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
                        }

                        @Override
                        public void progress(int progress, int maxProgress) {
                        }

                        @Override
                        public void finish() {
                                // Closes the progress indicator opened at the start of the method.
                                UtilHelper.MessageShowProHide();
                        }

                        @Override
                        public void fail(int errorCode, String msg) {

                        }
                });



        }


        /**
         * Fetches one page of comments. The page size and index come from the list view, so one
         * call serves both refresh and load-more; class_id is sent as homework_id. Only the
         * password goes through Uri.encode before it is placed in the query.
         */
        public void GetHomework_commentList(String class_id,String user_name,String password,final MyListViewV1 v1,
                                                                                final V1Adapter<commentList.Info> data) {
        // This overload of MessageShowPro takes the context, unlike the one-argument form used by
        // the other requests.
        UtilHelper.MessageShowPro(CurrContext, "正在获取");
                Connect c = new Connect(CurrContext);
                c.get(CommonUtily.url1 + "/YB/GetHomework_commentList?user_name="+user_name
                        +"&password="+Uri.encode(password)+
                                "&pageSize=" + v1.getPageSize() + "&pageIndex=" + v1.getPageIndex()+"&homework_id="+class_id,
                        new Connect.HttpListener() {
                                @Override
                                public void finish() {
                                        // setDone is called in finish, so the list leaves its
                                        // refreshing or loading state here rather than in success.
                                        v1.setDone();
                                        UtilHelper.MessageShowProHide();
                                }

                                @Override
                                public void success(String response) {
                                        // The reply is read in two stages. The outer object gives
                                        // total and an info string, and that string is then parsed
                                        // again into comment rows.
                                        commentList s = new commentList();
                                        JsonHelper.JSON(s, response);
                                        // The 份数 label shows the server's total even when no rows
                                        // are added.
                                        __.setText("份数", String.valueOf(s.total));

                                        // When the list reports the last page for this total, a
                                        // toast says there is no more data and the adapter is not
                                        // touched.
                                        if (v1.isPageLast(s.total)) {
                                                showToast("亲,没数据啦");
                                        } else {
                                                // A refresh empties the adapter before the new page
                                                // is added. A load-more keeps the existing rows and
                                                // appends after them.
                                                if (v1.isRefresh()) {
                                                        data.clear();
                                                } else if (v1.isLoadMore()) {

                                                }
                                                List<commentList.Info> info = new ArrayList<commentList.Info>();
                                                // The info string is parsed into a new list of
                                                // commentList.Info, which is then added to the
                                                // adapter in one step.
                                                JsonHelper.JSON(info, commentList.Info.class, s.info);
                                                data.add(info);
                                                data.notifyDataSetChanged();
                                        }
                                }

                                @Override
                                public void fail(int errorCode, String msg) {
                                }

                                @Override
                                public void progress(int progress, int maxProgress) {
                                }
                        });

        }

        @Override
        protected void _OnResume() {

                // Reloads the comments whenever the screen comes back to the front, for example
                // after the reply screen closes.
                if (v1 != null) {
                        v1.setDoRefreshing();
                }
        }

        /**
         * Loads a task entry through GetHomeworkTaskDetail and fills the same detail views that
         * GetHomeWorkInfoDetail fills. It also shows a delete button when the current member is
         * the author.
         */
        public void GetHomeworkTaskDetail(String topic_id,String user_name,String password){
                UtilHelper.MessageShowPro("正在获取");
//                personalhomework_task_id 	*任务Id
//                        用户名
//                密码
                Connect c = new Connect(CurrContext);
                // The id is sent as task_id in the query. As in the other GETs, only the password
                // is URL-encoded.
                c.get(CommonUtily.url1+"/YB/GetHomeworkTaskDetail?task_id="+topic_id+"&user_name="+user_name+"&password="+Uri.encode(password), new Connect.HttpListener() {
                        @Override
                        public void success(String response) {
                                // Two-stage parse, as with the comment list: the outer TopicDetail
                                // holds info as a string, which is parsed again into a list of
                                // entries.
                                final Class_Circle_Info.TopicDetail s = new Class_Circle_Info.TopicDetail();
                                JsonHelper.JSON(s, response);

                                final List<Class_Circle_Info.TopicDetail.Info> info = new ArrayList<Class_Circle_Info.TopicDetail.Info>();
                                JsonHelper.JSON(info, Class_Circle_Info.TopicDetail.Info.class, s.info);
                                // An empty list leaves every view as it was, and the delete button
                                // is neither shown nor hidden.
                                if (info.size() > 0) {
                                        // member_id is turned into a string with + "" so it can be
                                        // compared with release_member_id. Only the releasing
                                        // member sees 删除, and it asks for confirmation through
                                        // showpup using the entry's id.
                                        if ((User_Common.getVerify(CurrContext).member_id + "")
                                                .equals(info.get(0).release_member_id)) {
                                                __.get("删除").setVisibility(View.VISIBLE);
                                                __.get("删除")
                                                        .setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                        showpup(info.get(0).id + "");
                                                                }
                                                        });
                                        } else {
                                                __.get("删除").setVisibility(View.GONE);
                                        }
                                        // Binds the first entry to the whole screen view. Only
                                        // info.get(0) is used, even if more entries come back.
                                        viewBinding.set(CurrView, info.get(0));
                                        __.setText("release_time", CommonUtily.getTimeDiff1(info.get(0).release_time,5,16));

                                        EmojiTextView text=(EmojiTextView)__.get("内容");
                                        text.setText(info.get(0).content);


                                        // The files value chooses the media layout. An empty value
                                        // hides both panels. A value with mp4 at an index above
                                        // zero shows the video panel. Anything else is treated as
                                        // a comma list of images. For example, "/v/a.mp4" has mp4
                                        // at index 5 and plays as video, while "a.jpg,b.jpg" shows
                                        // two images.
                                        if(CommonUtily.isNull(info.get(0).files)){
                                                __.get("纯图片").setVisibility(View.GONE);
                                                __.get("纯视频").setVisibility(View.GONE);
                                        }
                                        else if(info.get(0).files.indexOf("mp4")>0){
                                                __.get("纯图片").setVisibility(View.GONE);
                                                __.get("纯视频").setVisibility(View.VISIBLE);
                                                __.get("播放").setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                                Intent intent = new Intent(CurrContext, VideoInternetAct.class);
                                                                // The video address is built on CommonUtily.url,
                                                                // while images and avatars use CommonUtily.url1.
                                                                intent.putExtra("path", CommonUtily.url + info.get(0).files);
                                                                startActivity(intent);
                                                        }
                                                });
                                        }
                                        else {
                                                __.get("纯图片").setVisibility(View.VISIBLE);
                                                __.get("纯视频").setVisibility(View.GONE);
                                                final MyGridImageView grid = (MyGridImageView) __.get(R.id.gridImageView1);
                                                // Clears earlier URLs so that a reload does not add
                                                // the same images twice.
                                                grid.clearImageUrl();
                                                // A files value of two characters or fewer leaves
                                                // the grid empty.
                                                if(info.get(0).files.length()>2) {
                                                        final String[] picarr = info.get(0).files.split(",");
                                                        for (int i = 0; i < picarr.length; i++) {
                                                                // Each comma-separated path has url1 put in front of
                                                                // it. The image pager below gets the split paths
                                                                // without that prefix, plus the index that was
                                                                // tapped.
                                                                grid.addImageUrl(CommonUtily.url1+picarr[i]);
                                                        }
                                                        grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {
                                                                @Override
                                                                public void onClick(String imageUri, int position) {
                                                                        Intent intent = new Intent(CurrContext, ImagePagerActivity.class);
                                                                        intent.putExtra("image_urls", picarr);
                                                                        intent.putExtra("image_index", position);
                                                                        startActivity(intent);
                                                                }

                                                        });

                                                        // One second after the URLs are added, the grid is
                                                        // asked to lay out and redraw again, so it is
                                                        // measured with its new contents.
                                                        new Handler().postDelayed(new Runnable() {
                                                                public void run() {
                                                                        grid.requestLayout();
                                                                        grid.invalidate();
                                                                }
                                                        }, 1000);

                                                }
                                        }
                                }
                        }

                        @Override
                        public void fail(int errorCode, String msg) {

                        }

                        @Override
                        public void progress(int progress, int maxProgress) {

                        }

                        @Override
                        public void finish() {
                                UtilHelper.MessageShowProHide();
                        }
                });


        }

    /**
     * Shows the dia_exit dialog with the question 确定删除此项吗, asking whether to delete this item.
     * Confirming calls DeleteTask with the given id and then hides the dialog; cancelling only
     * hides it.
     */
    public void showpup(final String dynamic_id){

            final BaseDialog dia=new BaseDialog(CurrContext, R.layout.dia_exit);
            dia.show();
            TextView tv=(TextView)dia.findViewById(R.id.Tv);
            tv.setText("确定删除此项吗?");
            dia.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            dia.hide();
                    }
            });
            dia.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            DeleteTask(dynamic_id, User_Common.getVerify(CurrContext).username,
                                    User_Common.getVerify(CurrContext).password);
                            dia.hide();
                    }
            });
    }

    /**
     * Posts a delete for the given task id. A reply state of 0 closes this screen, and the
     * server's info message is shown after every successful reply, whatever the state.
     */
    public void DeleteTask(String topic_id,String user_name,String password){
            UtilHelper.MessageShowPro(CurrContext, "正在提交");
                // 任务Id 	*
                        // 用户名 	*
                        // 密码 	*

            HttpParams params = new HttpParams();
            params.put("task_id", topic_id);
            params.put("user_name", user_name);
            params.put("password", password);
            Log.i("test2", "user_name=" + user_name);
            Connect connect = new Connect(CurrContext);
            connect.post(CommonUtily.url1 + "/YB/DeleteTask", params, new Connect.HttpListener() {

                    @Override
                    public void success(String response) {
                            // Only state and info are read from the reply, using the Dynamics
                            // shape.
                            Dynamics s=new Dynamics();
                            JsonHelper.JSON(s,response);
                            // Using Child_Task_DT_Info.this is needed because, inside the
                            // listener, a bare finish() would call the listener's own finish
                            // callback.
                            if(s.state==0){
                                    Child_Task_DT_Info.this.finish();
                            }
                            UtilHelper.MessageShow(s.info);

                    }

                    @Override
                    public void progress(int progress, int maxProgress) {
                    }

                    @Override
                    public void finish() {
                            UtilHelper.MessageShowProHide();
                    }

                    @Override
                    public void fail(int errorCode, String msg) {

                    }
            });

    }

    /**
     * Fetches at most three likers, always from page 1, and passes them to Bind_PicList. It runs
     * when the screen starts and again after every like.
     */
    public void GetHomework_zanList(String topic_id) {
                UtilHelper.MessageShowPro("正提交");
                HttpParams params = new HttpParams();
//                取前3个赞过任务的赞列表 	*任务Id
                Connect connect = new Connect(CurrContext);
                connect.get(CommonUtily.url1 + "/YB/GetHomework_zanList?pageSize=3&pageIndex=1&homework_id="+topic_id, new Connect.HttpListener() {

                        @Override
                        public void success(String response) {
                                // Same two-stage parse: Topic_zanList carries the liker rows as a
                                // string in info.
                                final Class_Circle_Info.Topic_zanList s = new Class_Circle_Info.Topic_zanList();
                                JsonHelper.JSON(s, response);

                                List<Class_Circle_Info.Topic_zanList.Info> info = new ArrayList<Class_Circle_Info.Topic_zanList.Info>();
                                JsonHelper.JSON(info, Class_Circle_Info.Topic_zanList.Info.class, s.info);
                                Bind_PicList(info);

                        }



                        @Override
                        public void progress(int progress, int maxProgress) {

                        }

                        @Override
                        public void finish() {
                                UtilHelper.MessageShowProHide();
                        }

                        @Override
                        public void fail(int errorCode, String msg) {

                        }
                });


        }
    /**
     * Builds a new adapter on every call and sets it on the grid, so the latest like list replaces
     * the previous one and is never appended to it.
     */
    public void Bind_PicList(List<Class_Circle_Info.Topic_zanList.Info> info) {
            final V1Adapter<Class_Circle_Info.Topic_zanList.Info> data = new V1Adapter<Class_Circle_Info.Topic_zanList.Info>(CurrContext,
                    R.layout.item_pic);
            // Liker avatars show default_img until loaded and are requested at 300 by 300, the
            // same as the comment rows.
            data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
            data.imageHelper.setImageSize(300, 300);


            data.bindListener(new V1Adapter.V1AdapterListener<Class_Circle_Info.Topic_zanList.Info>() {



                    @Override
                    public void Item_View(ViewHolder view, final Class_Circle_Info.Topic_zanList.Info src, int position) {
                            data.viewBinding.set(view.convertView, src);
                            // Each avatar address is url1 followed by zan_head_portrait.
                            data.imageHelper.setImageViewTask(view.getImage("图片"),
                                    CommonUtily.url1 + src.zan_head_portrait);
                            Log.i("test1", "zan_member_head_portrait=" + CommonUtily.url1 + src.zan_member_head_portrait);
                            // Only likers whose IsParent is 1 get a tappable avatar. It opens
                            // MyFile with their member id and their nickname as the title, and +
                            // "" turns a null nickname into the text null.
                            if (src.IsParent == 1) {
                                    view.get("图片").setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                    Intent intent = new Intent(CurrContext, MyFile.class);
                                                    intent.putExtra("member_id", src.zan_member_id + "");
                                                    intent.putExtra("title", src.zan_member_nickname + "");
                                                    startActivity(intent);
                                            }
                                    });
                            }
                    }

                    @Override
                    public void Item_Click(ViewHolder view, Class_Circle_Info.Topic_zanList.Info src,
                                                                   int position) {

                    }
            });


            // Inside this method the local v1 is the like grid, and it hides the comment-list
            // field of the same name.
            final MyGridView v1 = (MyGridView) __.get(R.id.gridview);
            v1.setAdapter(data);
            // The rows are added after the adapter is attached, and notifyDataSetChanged then
            // makes the grid draw them.
            data.add(info);
            data.notifyDataSetChanged();

    }


    /**
     * Posts a new comment on the given homework, sending the fields homework_id, comment_content,
     * user_name and password.
     */
    public void AddHomework_commentInfo(String topic_id,String reply_content,String reply_time,String reply_to_member_id,String reply_to_id,String user_name,String password){
           //        作业Id 	*
           //评论内容 	*
        //        提交作业时间 	*
        //评论者编号 	*
                //回复最外层Id 	*
                //   用户名
                //        密码

                UtilHelper.MessageShowPro("正在获取");
                HttpParams params = new HttpParams();
                params.put("homework_id", topic_id);
                params.put("comment_content", reply_content);
                params.put("user_name", user_name);
                params.put("password", password);
                Log.i("test1", "reply_content=" + reply_content);
                Log.i("test1", "reply_time=" + reply_time);
                Log.i("test1", "reply_to_member_id=" + reply_to_member_id);
                Log.i("test1", "reply_to_id=" + reply_to_id);
                Connect connect = new Connect(CurrContext);
                connect.post(CommonUtily.url1 + "/YB/AddHomework_commentInfo", params, new Connect.HttpListener() {

                        @Override
                        public void success(String response) {
                                Comment.replyInfo s = new Comment.replyInfo();
                                JsonHelper.JSON(s, response);
                                // On state 0 the input box is cleared and the comment list is
                                // refreshed, so the new comment is loaded. The server's info
                                // message is shown whether or not the post succeeded.
                                if (s.state == 0) {
                                        __.setText("内容1", "");

                                        if (v1 != null) {
                                                v1.setDoRefreshing();
                                        }


                                }
                                UtilHelper.MessageShow(s.info);
                        }

                        @Override
                        public void progress(int progress, int maxProgress) {
                        }

                        @Override
                        public void finish() {
                                UtilHelper.MessageShowProHide();
                        }

                        @Override
                        public void fail(int errorCode, String msg) {

                        }
                });



        }

    /**
     * Loads the homework entry and fills the header: the binding, time, author avatar, text,
     * recommend label, like icon, comment count and media. It also wires the 推优 and 赞 buttons to
     * this entry's id. It runs on start and after every like or recommend.
     */
    public void GetHomeWorkInfoDetail(String topic_id,String user_name,String password){
                UtilHelper.MessageShowPro("正在获取");
                HttpParams params = new HttpParams();
                //        作业Id 	*
        //        用户名 	*
        //        密码
                params.put("topic_id", topic_id);
                params.put("user_name", user_name);
                params.put("password", password);
                Connect connect = new Connect(CurrContext);
                // A GET with the id sent as homework_info_id in the query string. Only the
                // password goes through Uri.encode.
                connect.get(CommonUtily.url1 + "/YB/GetHomeWorkInfoDetail?homework_info_id="+topic_id+"&user_name="+user_name+"&password="+Uri.encode(password),
                        new Connect.HttpListener() {

                                @Override
                                public void success(String response) {
                                        // Parsed in two stages into Child_Task_Info.AllHomework
                                        // and its Info rows. Only the first row is used, and an
                                        // empty list leaves the screen unchanged.
                                        final Child_Task_Info.AllHomework s = new Child_Task_Info.AllHomework();
                                        JsonHelper.JSON(s, response);

                                        final List<Child_Task_Info.AllHomework.Info> info = new ArrayList<Child_Task_Info.AllHomework.Info>();
                                        JsonHelper.JSON(info, Child_Task_Info.AllHomework.Info.class, s.info);
                                        if (info.size() > 0) {

                                                viewBinding.set(CurrView, info.get(0));
                                                __.setText("release_time", CommonUtily.getTimeDiff1(info.get(0).release_time, 5, 16));
                                                // The author avatar goes through the activity's own
                                                // imageHelper, not an adapter's, and its address is
                                                // url1 followed by release_member_head_portrait.
                                                imageHelper.setImageViewTask(__.getImage("头像"),
                                                        CommonUtily.url1+info.get(0).release_member_head_portrait);


                                                __.get("内容").setVisibility(View.VISIBLE);
                                                EmojiTextView text=(EmojiTextView)__.get("内容");
                                                text.setText(info.get(0).content);

                                                // An is_tuiyou of 0 shows 推优, recommend. Any other
                                                // value shows 取消推优, cancel recommendation.
                                                if (info.get(0).is_tuiyou == 0) {
                                                        __.setText("t1", "推优");
                                                } else {
                                                        __.setText("t1", "取消推优");
                                                }
                                                // An is_zan of 1 selects the gongzuofang_zwdz icon;
                                                // any other value selects gongzuofang_dz.
                                                if (info.get(0).is_zan == 1) {
                                                        __.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
                                                } else {
                                                        __.setImageResource("点赞", R.drawable.gongzuofang_dz);
                                                }
                                                // reply_cnt shows comment_count from the detail
                                                // reply. It is separate from the total that the
                                                // comment list writes into 份数.
                                                __.setText("reply_cnt", String.valueOf(info.get(0).comment_count));

                                                // Same media rules as in GetHomeworkTaskDetail.
                                                // Empty hides both panels, mp4 after index 0 means
                                                // video, and anything else is a comma list of
                                                // images.
                                                if(CommonUtily.isNull(info.get(0).files)){
                                                        __.get("纯图片").setVisibility(View.GONE);
                                                        __.get("纯视频").setVisibility(View.GONE);
                                                }
                                                else if(info.get(0).files.indexOf("mp4")>0){
                                                        __.get("纯图片").setVisibility(View.GONE);
                                                        __.get("纯视频").setVisibility(View.VISIBLE);
                                                        __.get("播放").setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                        Intent intent = new Intent(CurrContext, VideoInternetAct.class);
                                                                        intent.putExtra("path", CommonUtily.url + info.get(0).files);
                                                                        startActivity(intent);
                                                                }
                                                        });
                                                }
                                                else {
                                                        __.get("纯图片").setVisibility(View.VISIBLE);
                                                        __.get("纯视频").setVisibility(View.GONE);
                                                        final MyGridImageView grid = (MyGridImageView) __.get(R.id.gridImageView1);
                                                        // Cleared on every reload, because this method runs
                                                        // again after each like or recommend.
                                                        grid.clearImageUrl();
                                                        if(info.get(0).files.length()>2) {
                                                                final String[] picarr = info.get(0).files.split(",");
                                                                for (int i = 0; i < picarr.length; i++) {
                                                                        grid.addImageUrl(CommonUtily.url1+picarr[i]);
                                                                }
                                                                grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {
                                                                        @Override
                                                                        public void onClick(String imageUri, int position) {
                                                                                Intent intent = new Intent(CurrContext, ImagePagerActivity.class);
                                                                                intent.putExtra("image_urls", picarr);
                                                                                intent.putExtra("image_index", position);
                                                                                startActivity(intent);
                                                                        }

                                                                });

                                                                new Handler().postDelayed(new Runnable() {
                                                                        public void run() {
                                                                                grid.requestLayout();
                                                                                grid.invalidate();
                                                                        }
                                                                }, 1000);

                                                        }
                                                }



                                                // The buttons are bound again on every reload, so
                                                // each listener holds the entry loaded most
                                                // recently.
                                                __.get("推优").setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                                //作业Id 	*
                                                                //用户名 	*
                                                                //密码 	*
                                                                AddHomeworkTuiyou(info.get(0).id + "", User_Common.getVerify(CurrContext).username,
                                                                        User_Common.getVerify(CurrContext).password);
                                                        }
                                                });

                                                // A like posts for this entry's id. On success it
                                                // reloads both the details and the like list.
                                                __.get("赞").setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
//                                                                作业Id 	*
                                                                //用户名 	*
                                                                //密码 	*
                                                                AddHomework_zanInfo(info.get(0).id + "", User_Common.getVerify(CurrContext).username,
                                                                        User_Common.getVerify(CurrContext).password);

                                                        }
                                                });

                                        }


                                }

                                @Override
                                public void fail(int errorCode, String msg) {

                                }

                                @Override
                                public void progress(int progress, int maxProgress) {
                                }

                                @Override
                                public void finish() {
                                        UtilHelper.MessageShowProHide();
                                }
                        });



        }

    /**
     * Posts a like for the given homework id. Success reloads the details, which redraws the like
     * icon, and the top-three like list, both using the id field.
     */
    public void AddHomework_zanInfo(String topic_id,String user_name,String password){
                //作业Id 	*
        //用户名 	*
        //密码

                UtilHelper.MessageShowPro("正提交");
                HttpParams params = new HttpParams();
                params.put("homework_id", topic_id);
                params.put("user_name", user_name);
                params.put("password", password);
                Log.i("test1", "topic_id=" + topic_id);
                Log.i("test1", "user_name=" + user_name);
                Connect connect = new Connect(CurrContext);
                connect.post(CommonUtily.url1 + "/YB/AddHomework_zanInfo", params, new Connect.HttpListener() {

                        @Override
                        public void success(String response) {
                                GetHomeWorkInfoDetail(id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
                                GetHomework_zanList(id);
                        }

                        @Override
                        public void progress(int progress, int maxProgress) {
                        }

                        @Override
                        public void finish() {
                                UtilHelper.MessageShowProHide();
                        }

                        @Override
                        public void fail(int errorCode, String msg) {

                        }
                });



        }

        /**
         * Shape of a plain status reply. DeleteTask treats state 0 as success, and info holds the
         * message shown to the user.
         */
        public static class Dynamics{

                /// <summary>
                /// 状态
        /// </summary>
                public int state;

                /// <summary>
                /// 信息
        /// </summary>
                public String info;



        }


/**
 * Comment list reply. total is the count across all pages, and info holds the rows as a JSON
 * string that GetHomework_commentList parses a second time into Info objects.
 */
public static class commentList {

        /// <summary>
        /// 总数
        /// </summary>
        public int total;
        public String info;
        /**
         * One comment row. It is Serializable so it can be carried in a Bundle to
         * ChildTask_Record_PingLun.
         */
        public static class Info implements Serializable
        {
        public int IsParent;
                /// <summary>
                /// 个人作业评论主键
                /// </summary>
                public int comment_id;
                public int user_id;
                /// <summary>
                /// 评论内容
                /// </summary>
                public String comment_content;
                /// <summary>
                /// 评论时间
                /// </summary>
                public String comment_time;
                public String user_name;
                /// <summary>
                /// 头像路径
                /// </summary>
                public String head_portrait;
                /// <summary>
                /// 二级评论总数
                /// </summary>
                public int reply_count;

                /// <summary>
                /// 评论人姓名
                /// </summary>
                public String nickname;





        }







}

}
