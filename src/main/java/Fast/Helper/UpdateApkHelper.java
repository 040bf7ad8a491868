/*
 * Checks a server-hosted XML description for a different app version and, when one is found,
 * offers to download and install it. CheckVersion shows a progress dialog and runs
 * CheckVersionTask on a new thread, which fetches and parses the XML into info and posts a result
 * code to a Handler. The Handler hides the dialog and shows either a toast or the upgrade dialog.
 * Confirming calls download, which drives the horizontal ProgressDialog from DownLoadHelper
 * callbacks, installs the saved file and offers a retry on failure.
 */
package Fast.Helper;

import Fast.Config.AppConfig;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * 应用程序版本更新助手，升级包
 *
 */
public class UpdateApkHelper {
	
	private final String TAG = "UpdateApkHelper";
	private String url_server;
	private String localVersion;
	private Context context;
	private UpdataInfo info;

	/**
	 * Message codes sent from the worker thread to the task's handler.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;

	private ProgressDialog progress = null;

	public UpdateApkHelper(Context context) {
		this.context = context;
		progress = new ProgressDialog(context);// 进度条
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 样式
		progress.setMessage("更新安装");
	}

	public void CheckVersion(String _url_server)
	{
		url_server = _url_server;
		try
		{
			UtilHelper.showProgrssDialog(context, "正在检查更新");
			localVersion = AppHelper.getVersion(context);
			
			// The task's Handler field is created here, on the caller's thread, so CheckVersion
			// must be called on a thread with a Looper, normally the UI thread.
			CheckVersionTask cv = new CheckVersionTask();
			new Thread(cv).start();
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private class CheckVersionTask implements Runnable {
		/**
		 * Walks the pull-parser events and fills version, url and description from the text of
		 * elements with those names at any depth. Elements that are missing leave their fields
		 * null, and other tags are ignored.
		 */
		public UpdataInfo getUpdataInfo(InputStream is) throws Exception {
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式
			int type = parser.getEventType();
			UpdataInfo info = new UpdataInfo();// 实体
			while (type != XmlPullParser.END_DOCUMENT)
			{
				switch (type) 
				{
					case XmlPullParser.START_TAG:
						if ("version".equals(parser.getName()))
						{
							info.version = parser.nextText(); // 获取版本号
						} 
						else if ("url".equals(parser.getName()))
						{
							info.url = parser.nextText(); // 获取要升级的APK文件
						} 
						else if ("description".equals(parser.getName()))
						{
							info.description = parser.nextText(); // 获取该文件的信息
						}
						break;
				}
				type = parser.next();
			}
			return info;
		}

		public void run() {
			try {
				URL url = new URL(url_server);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				InputStream is = null;
				int responseCode = conn.getResponseCode();
				// Only a 200 response supplies a stream; otherwise null goes to the parser. Any
				// exception while fetching, parsing or comparing ends in GET_UNDATAINFO_ERROR.
				if (responseCode == 200) {
					is = conn.getInputStream();

				}
				info = getUpdataInfo(is);
				Log.d(TAG, info.version + "," + localVersion);
				// Plain string equality, so any difference, including a server version lower than
				// the local one, leads to the upgrade dialog. Example: local "1.2" against server
				// "1.10" differ and produce UPDATA_CLIENT.
				if (info.version.equals(localVersion)) {
					Log.i(TAG, "版本号相同");
					Message msg = new Message();
					msg.what = UPDATA_NONEED;
					handler.sendMessage(msg);
				} else {
					Log.i(TAG, "版本号不相同 ");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}

		/**
		 * handleMessage runs on the Looper of the thread that built the task, where dialogs and
		 * toasts may be shown; it always hides the checking dialog first.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				UtilHelper.hideProgressDialog();
				switch (msg.what) {
				case UPDATA_NONEED:
					UtilHelper.showToast(context, "已是最新版本");
					break;
				case UPDATA_CLIENT:
					// 对话框通知用户升级程序
					showUpdataDialog();
					break;
				case GET_UNDATAINFO_ERROR:
					UtilHelper.showToast(context,"获取服务器更新信息失败");
					break;
				}
			}

		};
    }

	public class UpdataInfo 
	{
		public String version;
		public String url;
		public String description;

	}

	private void showUpdataDialog() 
	{
		AlertHelper bulid = new AlertHelper(context);
		bulid.setTitle("版本升级");
		// Reads info, which the worker thread assigned before it posted UPDATA_CLIENT.
		bulid.setMessage(info.description);
		bulid.show(new AlertHelper.OnClickListener()
		{
			
			@Override
			public void onClick() 
			{
				download(info.url);
			}
		});
	} 
	
	private void showRetryDialog() 
	{
		AlertHelper bulid = new AlertHelper(context);
		bulid.setTitle("下载失败");
		bulid.setMessage("请检查网络是否已经打开，然后再继续访问！");
		bulid.show(new AlertHelper.OnClickListener()
		{
			@Override
			public void onClick()
			{
				// Retries with the url from the last successful check.
				download(info.url);
			}
		});
	} 
	
	private void download(String url)
	{ 
		String dir = AppConfig.get(context).getCurrDownLoadDir();
		String fileName = FileHelper.getUrlToFileName(url);
		DownLoadHelper.downLoadFile(url, dir, fileName, new DownLoadHelper.DownloadListener()
		{
			//下载开始
			@Override
			public void onStart()
			{
				progress.show();
			}

			//下载进度
			@Override
			public void onProcess(int currValue, int maxValue)
			{
				progress.setProgress(currValue);
				progress.setMax(maxValue);
			}

			//下载成功
			@Override
			public void onSuccess(String filePath)
			{
				progress.hide();
				File file = new File(filePath);
				// Installation starts only if the reported file exists; otherwise the progress
				// dialog closes with no message.
				if (file.exists())
				{
					UtilHelper.showToast(context, "安装中");
					MobileHelper.installApk(context, file);
				}
			}

			//下载失败
			@Override
			public void onFail()
			{
				progress.hide();
				UtilHelper.showToast(context, "更新失败");
				showRetryDialog();
			}

			//取消下载
			@Override
			public void onCancel()
			{
				progress.hide();
				UtilHelper.showToast(context, "取消更新");
			}
		});
	}
}
