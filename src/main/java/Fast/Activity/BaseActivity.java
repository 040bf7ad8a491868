/*
 * Gives every screen derived from it a common setup. onCreate hides the title bar, builds the view
 * binding, image loader, HTTP helper and view helper on the activity's context, registers that
 * context with shared helpers and then hands over to the subclass's _OnInit. setContentView also
 * applies the app font and wires layout events once the layout is in place. Resume repeats the
 * registration before _OnResume, results are forwarded to _OnActivityResult, and back can
 * optionally require a double press to exit.
 */
package Fast.Activity;

import Fast.Emoji.EmojiConversionUtil;
import Fast.Helper.AlertHelper;
import Fast.Helper.AppHelper;
import Fast.Helper.ImageHelper;
import Fast.Helper.MobileHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.ModelBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseActivity extends FragmentActivity {

    public Connect httpHelper;

    // 视图对象
    public ModelBinding viewBinding;

    // 页面View
    public View CurrView;

    // 上下文
    public Context CurrContext;

    // 图片加载器
    public ImageHelper imageHelper;

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;
    private boolean DbclickExit = false;// 是否双击才退出页面
    public int _screenWitdh = 0;
    public int _screenHeight = 0;

    /**
     * View helper built over the window's decor view in onCreate.
     */
    public BaseView __;

    /**
     * 生命周期：onCreate方法调用时触发
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // a.去除Title标题栏目
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested before super.onCreate because Android accepts window
        // features only before any content is added.
        super.onCreate(savedInstanceState);

        // 获取窗体View
        CurrView = this.getWindow().getDecorView();
        CurrContext = this;

        viewBinding = new ModelBinding(CurrContext);

        imageHelper = new ImageHelper(CurrContext);

        httpHelper = new Connect(CurrContext);

        __ = new BaseView(CurrContext, CurrView);

        // 数据注册
        register();

        // _OnInit runs last, so subclasses can rely on the helpers, CurrView and the screen size
        // fields being set.
        this._OnInit();

    }

    @Override
    public void setContentView(int layoutResID) {
        // The font is applied only after super inflates the layout, because BaseFonts walks the
        // children of the content view and would find none before that.
        super.setContentView(layoutResID);

        // 设置字体
        ViewGroup vg = (ViewGroup) getWindow().getDecorView().findViewById(
                android.R.id.content);
        final BaseFonts font = new BaseFonts(CurrContext, vg);
        font.initSystemFont();

        // 初始化布局view事件
        final InViewEvent ive = new InViewEvent(this);
        ive.register(this);
    }

    /**
     * 设置双击退出程序
     *
     * @param isExitApp
     */
    public void setDbclickExitApp(boolean isExitApp) {
        this.DbclickExit = isExitApp;
    }

    /**
     * 开启双击退出时，2秒内连按两次返回键退出页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (DbclickExit) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: a first press at 10 000 ms shows the hint and stores that time; a press
                // at 11 500 ms (1 500 ms later) exits, while one at 12 500 ms (2 500 ms later)
                // shows the hint again and restarts the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    UtilHelper.showToast("再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    AppHelper.exitActivity(BaseActivity.this);
                }
                // The press is consumed in both branches, so while the option is on the default
                // back handling never runs.
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is repeated on each resume so the shared helpers are handed this activity's
        // context again and the screen size is re-read before _OnResume.
        this.register();
        this._OnResume();
    }

    private void register() {

        EmojiConversionUtil.getInstace().getFileText(CurrContext);

        Fast.Helper.AppHelper.registerActivity(CurrContext);
        AlertHelper.register(CurrContext);
        UtilHelper.register(CurrContext);

        DisplayMetrics displayMetrics = MobileHelper.getDisplayMetrics(CurrContext);
        this._screenWitdh = displayMetrics.widthPixels;
        this._screenHeight = displayMetrics.heightPixels;
    }

    protected abstract void _OnInit();

    protected abstract void _OnActivityResult(int requestCode, int resultCode, Intent data);

    protected abstract void _OnResume();

    /**
     * 封装Toast方法
     *
     * @param message
     */
    protected void showToast(String message) {
        UtilHelper.showToast(message);
    }

    /**
     * 封装Toast方法
     *
     * @param context
     * @param message
     */
    protected void showToast(Context context, String message) {
        UtilHelper.showToast(context, message);
    }

    /**
     * 封装loading
     *
     * @param message
     */
    protected void showProgrssDialog(String message) {
        UtilHelper.showProgrssDialog(message);
    }

    /**
     * 封装loading
     *
     * @param context
     * @param message
     */
    protected void showProgrssDialog(Context context, String message) {
        UtilHelper.showProgrssDialog(context, message);
    }

    /**
     * 关闭加载提示框
     */
    protected void hideProgressDialog() {
        UtilHelper.hideProgressDialog();
    }

    protected void showLogDebug(String tag, String message) {
        UtilHelper.showLogDebug(tag, message);
    }

    protected void showLogError(String tag, String message) {
        UtilHelper.showLogError(tag, message);
    }

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        // Uses CurrContext, which is set only in onCreate, so this works only after creation.
        intent.setClass(CurrContext, cls);
        startActivity(intent);
    }

    protected void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        startActivity(intent);
    }

}
