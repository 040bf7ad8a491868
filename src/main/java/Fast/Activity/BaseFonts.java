/*
 * Applies one font, loaded from the asset path in the app configuration, to every TextView under a
 * given view, keeping each view's bold or italic style. The loaded Typeface is held in a static
 * field, so only the first successful initSystemFont loads the asset, and later instances just
 * walk their own views with it.
 */
package Fast.Activity;

import Fast.Config.AppConfig;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseFonts {

    private final String TAG = "BaseFonts";

    private View CurrView;
    private Context CurrContext;
    /**
     * Shared by all instances; null means the font is not loaded yet or loading failed, and in
     * either case a later call tries again.
     */
    private static Typeface face = null;

    /**
     * BaseFonts构造方法
     *
     * @param CurrContext
     * @param CurrView
     */
    public BaseFonts(Context CurrContext, View CurrView) {
        this.CurrView = CurrView;
        this.CurrContext = CurrContext;
    }

    /**
     * 改变字体
     *
     * @param root
     */
    private void changeFonts(ViewGroup root) {
        // Walks the tree depth-first through nested groups; with no font loaded, every child is
        // skipped and nothing changes.
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (face == null) {
                continue;
            }
            // TextView subclasses such as Button and EditText match here too and get the font.
            if (v instanceof TextView) {
                TextView _tv = ((TextView) v);
                Typeface oldTypeface = _tv.getTypeface();
                if (oldTypeface != null) {
                    _tv.setTypeface(face, oldTypeface.getStyle());
                } else {
                    _tv.setTypeface(face);
                }
            } else if (v instanceof ViewGroup) {
                changeFonts((ViewGroup) v);
            }
        }
    }

    public void initSystemFont() {

        if (!bindSystemFont()) {
            // 初始化字体
            String fontPath = AppConfig.get(CurrContext).SystemFont.getFontPath();
            if (fontPath == null) {
                Log.d(TAG, "系统字体为空,BaseFonts无法加载");
            } else {
                // An empty path leaves the font unloaded and logs nothing.
                if (!fontPath.isEmpty()) {
                    try {
                        face = Typeface.createFromAsset(CurrContext.getAssets(), fontPath);
                    } catch (Exception e) {
                        // A missing or unreadable asset leaves face null, so the bind below
                        // returns false and the views keep their default font.
                        face = null;
                    }

                    this.bindSystemFont();
                }
            }

        }
    }

    /**
     * 将已加载的系统字体应用到当前视图下的所有TextView，字体未加载时返回false
     */
    private boolean bindSystemFont() {
        if (face != null) {
            if (this.CurrView instanceof ViewGroup) {
                changeFonts((ViewGroup) this.CurrView);
            }
            return true;
        }
        return false;
    }

}
