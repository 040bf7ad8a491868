/*
 * Shows the special types belonging to one catalogue, chosen by the id and name that Home_Special
 * passes in the intent. _OnInit reads both extras before Bind_List because the title and the
 * request use them. Bind_List binds an adapter to the grid and calls GetSpecialType, which fetches
 * that catalogue's types and appends them. Tapping an item opens Home_Special_Info with the item's
 * id and name as strings.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题资讯分类界面
 */
public class Home_Special_FL_Two extends BaseActivity {
    /**
     * Both values come from string extras set by Home_Special, so they stay strings here.
     */
    String special_catalogue_id;
    String special_catalogue_name;
    @Override
    protected void _OnInit() {
        setContentView(R.layout.home_special_fl_two);
        special_catalogue_name=getIntent().getStringExtra("special_catalogue_name");
        special_catalogue_id=getIntent().getStringExtra("special_catalogue_id");
        __.setText(R.id.title,special_catalogue_name);
        __.get(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bind_List();
    }
    /**
     * Binds the item adapter to the grid and then starts the request for the current catalogue, so
     * results land in an adapter already on screen.
     */
    public void  Bind_List(){
        final V1Adapter<SpecialType.Info> data = new V1Adapter<SpecialType.Info>(CurrContext, R.layout.home_fl_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<SpecialType.Info>() {
            @Override
            public void Item_View(ViewHolder holder, final SpecialType.Info src, final int position) {
                data.viewBinding.set(holder.convertView, src);
                // picture is relative, so the server base url is prefixed before the image is
                // loaded.
                data.imageHelper.setImageViewTask(holder.getImage("图片"), CommonUtily.url+src.picture);
                holder.get("lin").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(CurrContext,Home_Special_Info.class);
                        // These keys match the ones Home_Special_FL uses, so Home_Special_Info
                        // gets the same extras from both screens.
                        intent.putExtra("special_type_id",src.id+"");
                        intent.putExtra("special_type_name",src.name+"");
                        startActivity(intent);
                    }
                });
            }
            @Override
            public void Item_Click(ViewHolder holder, SpecialType.Info src, int position) {

            }

        });
        GridView v1 = (GridView) __.get(R.id.gridview);
        data.bindTo(v1);
       GetSpecialType( special_catalogue_id, data);
    }
    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Fetches the types for one catalogue id and appends them to data; only the catalogue id is
     * sent, with no credentials, and fail is empty, so errors leave the grid unchanged.
     */
    public  void GetSpecialType(String special_catalogue_id, final V1Adapter<SpecialType.Info> data){
        UtilHelper.MessageShowPro(CurrContext, "正在获取");
        new Connect(CurrContext).get(CommonUtily.url + "/SER/GetSpecialType?special_catalogue_id=" + special_catalogue_id, new Connect.HttpListener()
        {
            @Override
            public void progress(int current, int total)
            {
            }

            @Override
            public void success(String result)
            {
                SpecialType response = new SpecialType();
                JsonHelper.JSON(response, result);
                List<SpecialType.Info> info =new ArrayList< SpecialType.Info>();
                // info holds a JSON array text, parsed into a list of SpecialType.Info before it
                // is appended.
                JsonHelper.JSON(info,SpecialType.Info.class,response.info);
                data.add(info);
                data.notifyDataSetChanged();
            }

            @Override
            public void fail(int code, String message)
            {

            }

            @Override
            public void finish()
            {
                // Hides the progress dialog shown at the start of the request.
                UtilHelper.MessageShowProHide();
            }
        });
    }
    /**
     * Response wrapper whose info field holds the JSON array text of the catalogue's types.
     */
    public static class SpecialType {
        public String info;

        public static class Info {
            public int  id;
            public int special_catalogue_id;
            public String picture;
            public String name;
            public String remarks;

        }
    }
}
