/*
 * Lists the user's classes and lets one be chosen as the current class. The list comes from the
 * "json" extra when that is non-empty, otherwise from the /YB/MyClass request. Both sources are a
 * JSON array of Main_Mine_Frament.myclass.Info, and both end in Bind_List. Tapping a row replaces
 * the single stored class record and opens Class_MainActivity for that class.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.net.Uri;

import com.zalvalio.frament.Main_Mine_Frament;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.Class_VER;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;
import com.zalvalio.yanxiu.utils.Util;
import com.zalvalio.youbeihome.Class_MainActivity;

import java.util.ArrayList;
import java.util.List;

public class My_Class_List extends BaseActivity {
    
    /**
     * Raw class list handed over by the caller; it is null or empty when no extra was sent, which
     * makes _OnInit fetch from the server instead.
     */
    String json="";
    
    @Override
    protected void _OnInit() {
        setContentView(R.layout.my_class_list);
        Util.getInstance().addActivity(this);
        json=getIntent().getStringExtra("json");
        __.setText(R.id.title, "我的班级");
        __.get(R.id.left).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
               finish();
            }
        });
        if(!CommonUtily.isNull(json)){
            List<Main_Mine_Frament.myclass.Info> info = new ArrayList<Main_Mine_Frament.myclass.Info>();
            JsonHelper.JSON(info, Main_Mine_Frament.myclass.Info.class, json);
            Bind_List(info);
        }else{
            MyClass(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
        }
    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void _OnResume() {

    }
    
    /**
     * Builds a fresh adapter on every call and attaches it to the list view, so a second call
     * replaces the rows rather than appending to them.
     */
    public void Bind_List(List<Main_Mine_Frament.myclass.Info> info){
        final V1Adapter<Main_Mine_Frament.myclass.Info> data = new V1Adapter<Main_Mine_Frament.myclass.Info>(CurrContext,R.layout.my_class_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<Main_Mine_Frament.myclass.Info>() {
            
            @Override
            public void Item_View(ViewHolder view,final Main_Mine_Frament.myclass.Info src, int position) {
                // Fills the row's views from the item's fields through viewBinding; the tap is
                // handled on the "lin" view because Item_Click is left empty.
                data.viewBinding.set(view.convertView, src);
                view.get("lin").setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        User_Model.ClassInfo info=new User_Model.ClassInfo();
                        info.class_id=src.class_id+"";
                        info.class_name=src.class_name;
                        Class_VER ver=new Class_VER(CurrContext);
                        // The "1=1" condition matches every row, so after the save only the tapped
                        // class is stored.
                        ver.deleteWhere("1=1");
                        ver.save(info);
                        Intent it=new Intent(CurrContext,Class_MainActivity.class);
                        // class_id is sent as a string, the same form stored in ClassInfo.class_id
                        // above.
                        it.putExtra("class_id", src.class_id+"");
                        it.putExtra("class_name", src.class_name+"");
                        startActivity(it);
                    }
                });
            }
            
            @Override
            public void Item_Click(ViewHolder view, Main_Mine_Frament.myclass.Info src, int position) {

            }
        });
        ListView v1=(ListView)__.get(R.id.listview);
        v1.setAdapter(data);
        data.add(info);
        data.notifyDataSetChanged();
    }

    /**
     * Fetches the same data the json extra would carry. The password goes through Uri.encode so
     * characters like & or = inside it do not split the query string. A non-zero state or a
     * failure leaves the list empty, and the progress dialog is hidden in finish in every case.
     */
    public void MyClass(String user_name,String password){
        UtilHelper.MessageShowPro(CurrContext, "正在获取");
        new Connect(CurrContext).get(CommonUtily.url1+"/YB/MyClass?user_name="+user_name
                +"&password="+Uri.encode(password), new Connect.HttpListener() {

            @Override
            public void success(String response) {
                Main_Mine_Frament.myclass s = new Main_Mine_Frament.myclass();
                JsonHelper.JSON(s, response);
                // info is itself a JSON array string, parsed a second time into the item list.
                if (s.state == 0) {
                    List<Main_Mine_Frament.myclass.Info> info = new ArrayList<Main_Mine_Frament.myclass.Info>();
                    JsonHelper.JSON(info, Main_Mine_Frament.myclass.Info.class, s.info);
                    Bind_List(info);
                }
            }

            @Override
            public void progress(int progress, int max) {

            }

            @Override
            public void fail(int httpCode, String e) {

            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }
        });
    }
}
