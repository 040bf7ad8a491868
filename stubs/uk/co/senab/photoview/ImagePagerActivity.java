// Stand-in for ImagePagerActivity (uk.co.senab.photoview), written for this project: pages
// through the images that callers pass in the extra "image_urls" (String[]), starting at
// "image_index", loading each with Glide (a path without a scheme from the app's server address), with "n/total" shown below; a tap on an image closes it.
package uk.co.senab.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvalio.yanxiu.utils.CommonUtily;

public class ImagePagerActivity extends Activity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager pager;
    private TextView indicator;
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            urls = new String[0];
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setAdapter(new ImagePagerAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setPadding(0, 0, 0, 40);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (index >= 0 && index < urls.length) {
            pager.setCurrentItem(index);
        }
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        indicator.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setTag(urls[position]);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String url = urls[position];
            Glide.with(ImagePagerActivity.this).load(url.contains("://") ? url : CommonUtily.url + url).into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
