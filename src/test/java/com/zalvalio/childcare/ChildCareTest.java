/*
 * Checks the child care screen against the seeded server. The article list comes newest first,
 * beside three categories. Tapping a category narrows the articles to that category, and tapping
 * an article opens a web page whose served HTML holds the article's title and body.
 */
package com.zalvalio.childcare;

import android.content.Intent;
import android.webkit.WebView;

import com.zalvalio.classcircle.ClassTest;
import com.zalvalio.yanxiu.R;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChildCareTest extends ClassTest {

    @Test
    public void articlesNewestFirstThenThoseOfAChosenCategoryOpenAsAPage() throws Exception {
        inClass();
        ChildCare care = show(ChildCare.class, new Intent());
        assertEquals(Arrays.asList("夏季防溺水安全提示", "培养午睡的好习惯", "幼儿早餐怎么吃才营养"), texts(care, R.id.listView2, "title"));
        assertEquals(Arrays.asList("饮食营养", "睡眠习惯", "安全常识"), texts(care, R.id.listview, "course_name"));

        // Row 1 is 睡眠习惯, so only its one article should be left in the list after the load.
        rows(care, R.id.listview).get(1).findViewWithTag("lin").performClick();
        load();
        assertEquals(Arrays.asList("培养午睡的好习惯"), texts(care, R.id.listView2, "title"));
        rows(care, R.id.listView2).get(0).findViewWithTag("lin").performClick();
        // The page address is read from what the WebView last loaded, and the same address is then
        // fetched to check what the server sends.
        String page = shadowOf((WebView) next(care).findViewById(R.id.web1)).getLastLoadedUrl();
        assertTrue(page.endsWith("/page/article/2"));
        assertTrue(fetch(page).contains("<h1>培养午睡的好习惯</h1><p>午睡前安静活动，按时入睡，睡足一个半小时左右。</p>"));
    }
}
