package com.zalvalio.frament;

import Fast.Activity.BaseFragmentV1;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.net.Uri;

import com.zalvalio.yanxiu.MainActivity;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.message.Message_PingLun;
import com.zalvalio.yanxiu.message.Message_SX;
import com.zalvalio.yanxiu.message.Message_WoDe;
import com.zalvalio.yanxiu.message.Message_XT;
import com.zalvalio.yanxiu.message.Message_Zan;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

/**
 * FileName  Main_Message_Frament.java
 * Fuction   消息界面
 *
 */
public class Main_Message_Frament extends BaseFragmentV1 {

    public Main_Message_Frament() {
        super(R.layout.frament_xx);
    }

    // 在首次创建的时候调用，此处少数数据
    @Override
    public void _OnCreate() {

    }

    // 在初始化的时候，主要用户实例化控件模块等
    @Override
    public void _OnInit(View view) {
        // 实例化控件
        __.setText(R.id.title,"消息");
        __.setText("wode","@我的");
        rel=(RelativeLayout)__.get("rel");
        rel1=(RelativeLayout)__.get("rel1");
        rel2=(RelativeLayout)__.get("rel2");
        rel_sx=(RelativeLayout) __.get("rel_sx");
        shumu=(TextView)__.get("shumu");
        shumu_xt=(TextView)__.get("shumu_xt");
        shumu_zan=(TextView)__.get("shumu_zan");
        shumu_sx=(TextView)__.get("shumu_sx");
        getSystemMsg_is_read(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
        __.get("我的").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(CurrContext, Message_WoDe.class));

            }
        });
        __.get("私信").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(CurrContext, Message_SX.class));

            }
        });
        __.get("评论").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(CurrContext, Message_PingLun.class));

            }
        });
        __.get("赞").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(CurrContext, Message_Zan.class));

            }
        });
        __.get("系统消息").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(CurrContext, Message_XT.class));
            }
        });
        __.get(com.beltadex.R.id.right).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                all_read(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
            }
        });
    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public void _OnResume() {
        getSystemMsg_is_read(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
    }
    public static RelativeLayout rel,rel1,rel2,rel_sx;
    public static TextView shumu,shumu_xt,shumu_zan,shumu_sx;
    public void getSystemMsg_is_read(String user_name,String password){
        Connect con = new Connect(CurrContext);
        con.get(CommonUtily.url + "/SER/getSystemMsg_is_read?user_name="+user_name+"&password="+Uri.encode(password), new Connect.HttpListener() {

            @Override
            public void success(String result) {
                MainActivity.read  d = new MainActivity.read();
                JsonHelper.JSON(d, result);
                int num=d.system+d.zan+d.commment+d.private_num;
                //评论
                if(d.commment==0){
                    if(rel!= null) rel.setVisibility(View.GONE);
                }else{
                    if(rel!= null){
                        rel.setVisibility(View.VISIBLE);
                        shumu.setText(d.commment+"");
                    }

                }
                //系统
                if(d.system==0){
                    if(rel1!= null)
                        rel1.setVisibility(View.GONE);
                }else{
                    if(rel1!= null){
                        rel1.setVisibility(View.VISIBLE);
                        shumu_xt.setText(d.system+"");
                    }

                }
                //赞
                if(d.zan==0){
                    if(rel2!= null)
                        rel2.setVisibility(View.GONE);
                }else{
                    if(rel2!= null){
                        rel2.setVisibility(View.VISIBLE);
                        shumu_zan.setText(d.zan+"");
                    }
                }
                // 私信
                if(d.private_num==0){
                    if(rel_sx!= null)
                        rel_sx.setVisibility(View.GONE);
                }else{
                    if(rel_sx!= null){
                        rel_sx.setVisibility(View.VISIBLE);
                        shumu_sx.setText(d.private_num+"");
                    }
                }
                if(num!=0){
                    if(MainActivity.viewNum!=null) MainActivity.viewNum.setText(num+"");
                    if(MainActivity.viewNum!=null) MainActivity.viewNum.setVisibility(View.VISIBLE);
                }else{
                    if(MainActivity.viewNum!=null) MainActivity.viewNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void progress(int arg0, int arg1) {

            }

            @Override
            public void finish() {
            }

            @Override
            public void fail(int arg0, String arg1) {

            }

        });
    }

    public void all_read(String user_name,String password){
        UtilHelper.MessageShowPro(CurrContext,"正在提交");
        HttpParams params=new HttpParams();
        params.put("user_name", user_name);
        params.put("password", password);
        Connect con = new Connect(CurrContext);
        con.post(CommonUtily.url+"/SER/all_read", params, new Connect.HttpListener() {
            @Override
            public void success(String result) {
                getSystemMsg_is_read(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
            }

            @Override
            public void progress(int arg0, int arg1) {
            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }

            @Override
            public void fail(int arg0, String arg1) {
            }
        });
    }


}
