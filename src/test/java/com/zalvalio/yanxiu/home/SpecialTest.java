/*
 * Tests specials (专题) and their news: the home tab's entry, the news list and its web page,
 * catalogue grids, and subscribing from a special's page or from My_Subscription_Add. Screens are
 * built from intent extras, and every check reopens My_Subscription or Home_Special_Info, so it
 * reads what was saved. settle() follows each click that sends a request.
 */
package com.zalvalio.yanxiu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zalvalio.AppTest;
import com.zalvalio.frament.Main_Home_Frament;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Subscription;
import com.zalvalio.yanxiu.my.My_Subscription_Add;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Specials (专题) and their news. The seed: 教育政策 holds 政策解读 (1) and 行业动态 (2), 保教实践
 * holds 游戏指导 (3) and 家园共育 (4); 王丽 (13800000001) subscribes to 1 and 3, 张敏 to 1.
 */
public class SpecialTest extends AppTest {

    /**
     * The type id is turned into a String because the screen reads special_type_id as a String
     * extra.
     */
    static Home_Special_Info special(int id, String name) {
        return show(Home_Special_Info.class, new Intent().putExtra("special_type_id", id + "").putExtra("special_type_name", name));
    }

    static My_Subscription subscriptions() {
        return show(My_Subscription.class, new Intent());
    }

    @Test
    public void homeTabOpensTheNewsAndTheCatalogues() throws Exception {
        // CourseTest.home gives the home fragment for the given account, and the tapped entry
        // starts the specials list read through next.
        Main_Home_Frament home = CourseTest.home("13800000001");
        home.__.get("专题资讯").performClick();
        Activity specials = next(home.getActivity());
        assertEquals(Arrays.asList("全国学前教育宣传月启动", "幼儿园保育教育质量评估指南", "学前教育法要点解读", "户外自主游戏的观察要点", "如何开好家长会"),
                texts(specials, R.id.listView2, "news_title"));
        tap(row(specials, R.id.listView2, 0).findViewWithTag("lin"));  // a news item opens its page
        // The news page is a Web_View whose field w holds the WebView, and the URL it last loaded
        // is news item 3.
        String page = shadowOf(((Web_View) next(specials)).w).getLastLoadedUrl();
        assertTrue(page.endsWith("/page/news/3"));
        // fetch reads the page at that URL, so the check covers the rendered title and body.
        assertTrue(fetch(page).contains("<h1>全国学前教育宣传月启动</h1><p>宣传月的安排。</p>"));
        assertEquals(Arrays.asList("教育政策", "保教实践", "全部"), texts(specials, R.id.grideview, "special_catalogue_name"));
        // The second catalogue is opened directly by id, and its grid lists its two special types.
        Activity practice = open(Home_Special_FL_Two.class, new Intent().putExtra("special_catalogue_id", "2").putExtra("special_catalogue_name", "保教实践"));
        assertEquals(Arrays.asList("游戏指导", "家园共育"), texts(practice, R.id.gridview, "name"));

        // Grid row 2 is the extra 全部 entry after the two catalogues, and it opens the screen with
        // every catalogue and its types.
        tap(row(specials, R.id.grideview, 2).findViewWithTag("rel"));  // 全部: every catalogue with its specials
        Activity all = next(specials);
        assertEquals(Arrays.asList("教育政策", "保教实践"), texts(all, R.id.listview, "catalog_name"));
        // Each catalogue row holds its own gridview, so row 1 is searched for the second
        // catalogue's types.
        assertEquals(Arrays.asList("游戏指导", "家园共育"), texts(row(all, R.id.listview, 1), R.id.gridview, "special_type_name"));
    }

    @Test
    public void subscribingToASpecialListsItUnderMySubscriptions() {
        signIn("13800000001", "123456");
        // Special type 2 has no subscribers in the seed, so the button reads 订阅 and the count is
        // 0.
        Home_Special_Info news = special(2, "行业动态");
        assertEquals("订阅", text(news, "订阅"));
        assertEquals("0人订阅", text(news, "订阅数"));
        assertEquals(Arrays.asList("全国学前教育宣传月启动"), texts(news, R.id.listView2, "news_title"));
        // The same 订 button toggles: the first tap subscribes and the second unsubscribes.
        news.__.get("订").performClick();
        settle();
        // A new screen is built for each read, so the label and count come from the saved state: 0
        // becomes 1.
        assertEquals("已订阅", text(special(2, "行业动态"), "订阅"));
        assertEquals("1人订阅", text(special(2, "行业动态"), "订阅数"));
        // The list follows type id order, so type 2 falls between the seeded 1 and 3.
        assertEquals(Arrays.asList("政策解读", "行业动态", "游戏指导"), texts(subscriptions(), R.id.listview, "sub_type_name"));

        news = special(2, "行业动态");
        news.__.get("订").performClick();
        settle();
        assertEquals("删除订阅成功", ShadowToast.getTextOfLatestToast());
        My_Subscription mine = subscriptions();
        assertEquals(Arrays.asList("政策解读", "游戏指导"), texts(mine, R.id.listview, "sub_type_name"));
        // Deleting row 0 of the subscription list removes type 1 and leaves only type 3.
        rows(mine.getWindow().getDecorView(), R.id.listview).get(0).findViewById(R.id.delete).performClick();
        settle();
        assertEquals(Arrays.asList("游戏指导"), texts(subscriptions(), R.id.listview, "sub_type_name"));
    }

    @Test
    public void theChosenSpecialsBecomeMySubscriptions() {
        signIn("13800000001", "123456");
        My_Subscription_Add add = open(My_Subscription_Add.class, new Intent());
        // 教育政策: 政策解读 is checked; tapping 行业动态 checks it and tapping 政策解读 clears it.
        View policy = rows(add.getWindow().getDecorView(), R.id.listview).get(0);
        GridView types = (GridView) policy.findViewById(R.id.gridview);
        // The calls are performItemClick(view, position, id) on the first catalogue's grid:
        // position 1 checks the second type, then position 0 clears the first.
        types.performItemClick(null, 1, 1);
        types.performItemClick(null, 0, 0);
        // righttitle saves the checked set, so the subscriptions become types 2 and 3 and the
        // screen finishes.
        add.findViewById(R.id.righttitle).performClick();
        settle();
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("行业动态", "游戏指导"), texts(subscriptions(), R.id.listview, "sub_type_name"));
    }
}
