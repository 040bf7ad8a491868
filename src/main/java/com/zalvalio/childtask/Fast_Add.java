/*
 * Offers a quick way to start a new task, from either a history entry or a question, using a
 * two-page pager with a tab for each page. Field i tracks the active page, 1 for the first and 2
 * for the second, and is kept in step by both tab clicks and swipes. On submit, page 1 copies the
 * first history entry with state 1 into a task and sends its JSON to Child_Task_Send. Page 2
 * forwards Questions_Fragment.json as it is. Both selections live in static fields of the fragment
 * classes.
 */
package com.zalvalio.childtask;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.adapter.FastPagerAdapter;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;

public class Fast_Add  extends BaseActivity {
    /**
     * Starts at 1 to match the pager's first page.
     */
    public int i=1;
    @Override
    protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {

    }

    @Override
    protected void _OnInit() {
        setContentView(R.layout.fast_add);
        __.setText(R.id.title, "快速添加");
        __.setText(R.id.righttitle, "提交");
        __.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clears any selection left from an earlier visit, so page 2 asks for a choice until the
        // user picks one here.
        Questions_Fragment.json="";
        __.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (i==1){
                    // A null list holder and an empty list both show the same prompt.
                    if (History_Fragment.data==null){
                        UtilHelper.MessageShow("请选择历史任务");
                        return;
                    }
                    if (History_Fragment.data.getList().size()==0){
                        UtilHelper.MessageShow("请选择历史任务");
                        return;
                    }
                    boolean b = false;
                    Questions_Fragment.TaskClass.Info task = null;
                    // Only the first entry with state 1 is used; the history enclosure becomes the
                    // task's files.
                    for (History_Fragment.HistoricalTask.Info info:History_Fragment.data.getList()){

                        if (info.state==1){
                            b=true;
                            task = new Questions_Fragment.TaskClass.Info();
                            task.title=info.title;
                            task.content=info.content;
                            task.files=info.enclosure;
                            break;
                        }
                    }
                    if (!b){UtilHelper.MessageShow("请选择历史任务");return;}
                    Intent intent = new Intent(CurrContext,Child_Task_Send.class);
                    intent.putExtra("json", JsonHelper.ToJSON(task));
                    startActivity(intent);
                    return;
                }
                // An empty or null json means nothing was chosen on page 2.
                if (CommonUtily.isNull(Questions_Fragment.json)){
                    UtilHelper.MessageShow("请选择任务");return;
                }
                Intent intent = new Intent(CurrContext,Child_Task_Send.class);
                intent.putExtra("json", Questions_Fragment.json);
                startActivity(intent);
            }
        });
        init();
    }
    ViewPager mViewPager;
    public void init(){
        mViewPager=(ViewPager)findViewById(R.id.vp_zone_view);
        __.get(R.id.r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i=1;
                setcolor(1,0);
                mViewPager.setCurrentItem(0);
            }
        });
        __.get(R.id.r2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i=2;
                setcolor(0,1);
                mViewPager.setCurrentItem(1);
            }
        });
        FastPagerAdapter adapter = new FastPagerAdapter(this.getSupportFragmentManager(),this);
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps both fragments alive, so their static selections survive switching
        // pages.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:
                        i=1;
                        setcolor(1,0);
                        break;
                    case 1:
                        i=2;
                        setcolor(0,1);
                        break;
                }
            }});
    }
    /**
     * Each argument marks one tab: 0 gives default text with a white underline, any other value
     * gives the app color to both, so (1,0) highlights the first tab. The parameter i shadows the
     * field i.
     */
    public void setcolor(int i,int j){
        if (i==0)
        {
            ((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.defcolor));
            findViewById(R.id.v1).setBackgroundResource(com.beltadex.R.color.white);
        }else {
            ((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
            findViewById(R.id.v1).setBackgroundResource(R.color.app_color);
        }
        if (j==0)
        {
            findViewById(R.id.v2).setBackgroundResource(com.beltadex.R.color.white);
            ((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.defcolor));
        }else {
            findViewById(R.id.v2).setBackgroundResource(R.color.app_color);
            ((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
        }
    }
    @Override
    protected void _OnResume() {

    }
}
