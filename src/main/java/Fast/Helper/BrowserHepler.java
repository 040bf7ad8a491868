package Fast.Helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserHepler {

    public static void OpenDefault(Context context,String url)
    {
        if(!url.isEmpty())
        {
            if(url.indexOf("http://")==-1 && url.indexOf("https://")==-1)
            {
                url="http://"+url;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
            context.startActivity(intent);
        }
        else
        {
            UtilHelper.showToast(context,"无效地址");
        }
    }

    public static void OpenQQ(Context context,String url)
    {
        Open(context, url, "com.tencent.mtt", "com.tencent.mtt.MainActivity");
    }

    public static void OpenUC(Context context,String url)
    {
        Open(context, url, "com.tencent.mtt", "com.tencent.mtt.MainActivity");
    }

    public static void OpenOpera(Context context,String url)
    {
        Open(context,url,"com.opera.mini.android","com.opera.mini.android.Browser");
    }

    /**
     * Shared by the three named wrappers; a null url throws before the empty check is reached.
     */
    public static void Open(Context context,String url,String packName,String packClassString)
    {
        if(!url.isEmpty())
        {
            if(url.indexOf("http://")==-1 && url.indexOf("https://")==-1)
            {
                url="http://"+url;
            }

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setClassName(packName,packClassString);
            context.startActivity(intent);
        }
        else
        {
            UtilHelper.showToast(context,"无效地址");
        }
    }
}
