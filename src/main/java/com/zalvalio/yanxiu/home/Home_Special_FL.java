/*
 * Shows every special-topic catalogue as a grid item holding its own inner grid of special types;
 * tapping a type opens Home_Special_Info with that type's id and name. bind_List binds the outer
 * adapter to the grid and then calls getNews_CatalogList, whose success handler parses the
 * response's info string into a list of CatalogList.Info and appends it. Each outer item builds a
 * new inner adapter every time it is drawn.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyGridView;

import android.content.Intent;
import android.view.View;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题资讯分类
 */
public class Home_Special_FL extends BaseActivity {
    @Override
    protected void _OnInit() {
        setContentView(R.layout.home_special_fl);
        // This screen has no use for the right-hand header image, so it is hidden.
        __.get(R.id.rightimage).setVisibility(View.GONE);
        __.get(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        __.setText(R.id.title,"分类");
        bind_List();
    }
    public void bind_List(){
        final V1Adapter<CatalogList.Info> data = new V1Adapter<CatalogList.Info>(CurrContext, R.layout.home_special_fl_info_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<CatalogList.Info>() {
            @Override
            public void Item_View(ViewHolder holder, final CatalogList.Info src, final int position) {
                data.viewBinding.set(holder.convertView, src);
                // A new inner adapter per draw means a recycled row view never keeps the previous
                // catalogue's types.
                final V1Adapter<CatalogList.Info.Special_types> data1 = new V1Adapter<CatalogList.Info.Special_types>(CurrContext, R.layout.home_special_fl_info_item_info);
                data1.imageHelper.setImagePlaceHolder(R.drawable.default_img);
                data1.imageHelper.setImageSize(300, 300);

                data1.bindListener(new V1Adapter.V1AdapterListener<CatalogList.Info.Special_types>() {
                    @Override
                    public void Item_View(ViewHolder holder, final CatalogList.Info.Special_types src, final int position) {
                        data1.viewBinding.set(holder.convertView, src);
                    }

                    @Override
                    public void Item_Click(ViewHolder holder, final CatalogList.Info.Special_types src, final int position) {
                        // Tapping a type opens its detail screen; the id is turned into a string
                        // with "" because the extras are strings.
                        Intent intent= new Intent(CurrContext,Home_Special_Info.class);
                        intent.putExtra("special_type_id",src.special_type_id+"");
                        intent.putExtra("special_type_name",src.special_type_name+"");
                        startActivity(intent);
                    }

                });

                // gridview is looked up inside the row, so each catalogue row drives its own inner
                // grid.
                MyGridView gridView = (MyGridView) holder.get(R.id.gridview);
                data1.bindTo(gridView);
                // Here src is the outer catalogue, so its special_types list fills this row's
                // grid.
                data1.add(src.special_types);
                data1.notifyDataSetChanged();

            }

            @Override
            public void Item_Click(ViewHolder holder, CatalogList.Info src, int position) {

            }

        });
        MyGridView gridView = (MyGridView) __.get(R.id.listview);
        data.bindTo(gridView);
        // The request starts only after the adapter is bound to the grid, so the success handler
        // can add straight into a shown adapter.
        getNews_CatalogList(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,data);

    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }
    /**
     * Requests the catalogue list with the stored credentials and appends the parsed catalogues to
     * data; fail is empty, so an error just leaves the grid as it was.
     */
    public void  getNews_CatalogList(String user_name,String password,final V1Adapter<CatalogList.Info> data){
        UtilHelper.MessageShowPro("正在获取");
        // The credentials are sent as query parameters of a GET request.
        new Connect(CurrContext).get(CommonUtily.url + "/SER/getNews_CatalogList?user_name=" +user_name + "&password=" +Uri.encode(password) , new Connect.HttpListener()
        {
            @Override
            public void progress(int current, int total)
            {

            }

            @Override
            public void success(String result)
            {
                CatalogList res = new CatalogList();
                JsonHelper.JSON(res, result);
                List< CatalogList.Info> info=new ArrayList< CatalogList.Info>();
                // info holds a JSON array text, parsed here into a list of CatalogList.Info, each
                // with its nested special_types.
                JsonHelper.JSON(info,CatalogList.Info.class,res.info);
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
                // Hides the progress dialog shown before the request.
                UtilHelper.MessageShowProHide();

            }
        });
    }








    /**
     * Response wrapper: total is not read by this screen; info is the JSON array text of
     * catalogues.
     */
    public static class CatalogList {

        public int total;
        public String info;

        public static class Info {
            public int  catalog_id;
            public String catalog_name;
            public List<Special_types> special_types;


            public static class Special_types {
                public int special_type_id;
                public int is_check;
                public String special_type_name;
                public String special_type_picture;

            }

        }

    }
}
