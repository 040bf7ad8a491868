/*
 * Shows a full-screen Bluetooth dialog that lists bonded and newly scanned devices, connects to a
 * tapped device and prints text or images to it through one shared BluetoothService. getInstance
 * keeps a single dialog object and swaps in the caller's context. show() builds the view and wires
 * it in two steps: the first creates the service, and the second hooks buttons, list taps, scan
 * results and a status poller to it. Scan results reach the list through the service's receive
 * callback, while the end of a scan goes through handler to hide the scan indicator. The print
 * methods act only while the service reports state 3, which the status line shows as connected.
 */
package Fast.Bluetooth;

import Fast.Dialog.BaseDialog;
import Fast.Dialog.WindowType;
import Fast.Helper.UtilHelper;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltadex.R;

import java.util.Set;

public class BluetoothDialog {
	private BaseDialog dialog;
	private String TAG = "BluetoothDialog";
	private Context context;
	private static BluetoothDialog instance = null;
	/**
	 * Static, so the connection outlives a single dialog; it is built once and dropped only by
	 * Bluetooth_DisConnected.
	 */
	private static BluetoothService mBTService = null; // Bluetooth Service
	private static final int REQUEST_EX = 1;
	private ListView deviceList;
	private ArrayAdapter<String> mNewDevicesArrayAdapter = null;

	/**
	 * The context is replaced on every call, even when the instance already exists, so toasts and
	 * dialogs use the latest caller's context.
	 */
	public static BluetoothDialog getInstance(Context tcontext) {
		if (instance == null) {
			instance = new BluetoothDialog();
		}
		instance.context = tcontext;
		return instance;
	}

	/**
	 * 打开全屏
	 */
	public void show() {
		dialog = new BaseDialog(context, R.layout.fast_bluetooth_show,
				WindowType.FullScreen);
		dialog.show();
		// show_001 must run first: show_002 calls mBTService.setOnReceive and uses deviceList, and
		// both are set up in show_001.
		show_001();
		show_002();
	}

	private LinearLayout layoutscan;

	// 初始化第一个选项
	private void show_001() {
		deviceList = (ListView) dialog.view.findViewById(R.id.lv_device);
		layoutscan = (LinearLayout) dialog.view.findViewById(R.id.layoutscan);
		layoutscan.setVisibility(View.GONE);

		// 创建对象
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 1 carries a state change in arg1; codes 6, 4 and 5 show a toast, and any
				// other code is ignored.
				switch (msg.what) {
				case 1:
					switch (msg.arg1) {
					case 6: // 连接成功
						UtilHelper.showToast(context, "连接成功");
						break;
					case 4: // 丢失连接
						UtilHelper.showToast(context, "丢失连接");
						break;
					case 5: // 连接失败
						UtilHelper.showToast(context, "连接失败");
						break;
					}
					break;
				}
			}
		};
		// The service is only created when none exists, so it keeps the handler from the first
		// show() that built it.
		if (mBTService == null) {
			mBTService = new BluetoothService(context, mhandler);
		}
	}

	// 初始化第二个选项
	private Button bt_disconnect, bt_scan, checkButton;
	private Set<BluetoothDevice> devices;// 蓝牙

	private void show_002() {
		bt_disconnect = (Button) dialog.view.findViewById(R.id.btn_disconnect);
		bt_disconnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBTService != null) {
					// Disconnecting is attempted only in state 3, the connected state; the button
					// does nothing in other states.
					if (mBTService.getState() == 3) {
						mBTService.DisConnected();
						UtilHelper.showToast(context, "已断开蓝牙设备");
					}
				}
			}
		});

		checkButton = (Button) dialog.view.findViewById(R.id.btn_check);
		checkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBTService.HasDevice()) {
					UtilHelper.showToast(context, "有蓝牙设备");
				} else {
					UtilHelper.showToast(context, "没找到蓝牙设备");
				}
			}
		});

		bt_scan = (Button) dialog.view.findViewById(R.id.btn_scan);
		bt_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// While the adapter is off, a tap only opens it; a second tap is needed to
					// start scanning.
					if (mBTService.IsOpen() == false) {
						mBTService.OpenDevice(); // 打开蓝牙
					} else {
						if (mBTService.GetScanState() != 0) {
							UtilHelper.showToast(context, "正在扫描...");
							layoutscan.setVisibility(View.VISIBLE);
							// The list is cleared and refilled with bonded devices first, so
							// scanned devices are appended after them.
							mNewDevicesArrayAdapter.clear();
							devices = mBTService.GetBondedDevice();
							if (devices.size() > 0) {
								for (BluetoothDevice device : devices) {
									mNewDevicesArrayAdapter.add(device
											.getName()
											+ "\n"
											+ device.getAddress());
								}
							}
							// Scanning runs on its own thread so the click returns at once; each
							// device found arrives through OnReceive below.
							deviceList.setAdapter(mNewDevicesArrayAdapter);
							// 开始扫描
							new Thread() {
								public void run() {
									mBTService.ScanDevice();
								};
							}.start();
						}
					}
				} catch (Exception e) {
					UtilHelper.showToast(context, "扫描失败:" + e.getMessage());
				}
			}
		});
		// The adapter is created after the scan listener, but before any click can reach that
		// listener.
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(context,
				R.layout.fast_bluetooth_item);
		mBTService
				.setOnReceive(new BluetoothService.OnReceiveDataHandleEvent() {
					@Override
					public void OnReceive(BluetoothDevice btdev) {
						if (btdev != null) {
							mNewDevicesArrayAdapter.add(btdev.getName() + "\n"
									+ btdev.getAddress());
						} else {
							// a null device marks the end of the scan
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}
				});

		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					if (mBTService.IsOpen() == false) {
						mBTService.OpenDevice();
					} else {
						// When no scan is running, message 2 hides the scan indicator.
						if (mBTService.GetScanState() == 0) {
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}

						// A tap is ignored while connecting (state 2); otherwise the current link
						// is dropped before the new connection starts.
						if (mBTService.getState() != 2) {
							// the item text ends with the 17-character device address
							TextView temp1 = ((TextView) view);
							String str1 = temp1.getText().toString();
							// The text is "name\naddress", so the last 17 characters are the
							// address; shorter text makes substring throw, and the catch shows a
							// toast.
							String address = str1.substring(
									str1.length() - 17, str1.length());
							mBTService.DisConnected();
							mBTService.ConnectToDevice(address);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					UtilHelper.showToast(context, "连接到蓝牙失败:" + ex.getMessage());
				}
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Reached when OnReceive gets a null device, which means the scan has ended.
					mBTService.StopScan();
					layoutscan.setVisibility(View.GONE);
					UtilHelper.showToast(context, "扫描完毕");
					break;
				case 2:
					layoutscan.setVisibility(View.GONE);
					break;
				}
			}
		};

		// 状态
		tv_status = (TextView) dialog.view.findViewById(R.id.tv_status);
		// Polls the service state every 200 ms while tvFlag is true and the dialog built by this
		// show() is showing; the text is set through post() so views are touched only on the UI
		// thread.
		final BaseDialog shown = dialog;
		tv_update = new Thread() {
			public void run() {
				while (tvFlag && shown.dialog.isShowing()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					tv_status.post(new Runnable() {
						@Override
						public void run() {
							if (mBTService != null) {
								if (mBTService.getState() == 3) {
									tv_status.setText("已连接到蓝牙设备");
								} else if (mBTService.getState() == 2) {
									tv_status.setText("正在连接到蓝牙设备");
								} else {
									tv_status.setText("没有连接到蓝牙设备");
								}
							}
						}
					});
				}
			};
		};
		tv_update.start();
	}

	private Handler mhandler, handler = null;
	private TextView tv_status;
	private boolean tvFlag = true;
	private Thread tv_update, bt_update = null;

	/**
	 * 打印字符串
	 * 
	 * @param message
	 *            字符串
	 */
	public void PrintString(String message) {
		// This only checks that the service exists; text is sent only in state 3, and otherwise
		// nothing happens.
		if (Bluetooth_IsOpen() == false) {
			UtilHelper.showToast(context, "蓝牙未打开");
		} else {
			if (mBTService.getState() == 3) {
				mBTService.PrintCharacters(message);
			}
		}
	}

	/**
	 * 打印图片
	 * 
	 * @param bitmapcode
	 *            打印的图片
	 */
	public void PrintImage(Bitmap bitmapcode) {
		if (Bluetooth_IsOpen() == false) {
			UtilHelper.showToast(context, "蓝牙未打开");
		} else {
			if (bitmapcode == null) {
				UtilHelper.showToast(context, "打印图片不能为空");
			} else {
				if (mBTService.getState() == 3) {
					// The image is scaled to 384 pixels wide before it is sent.
					mBTService.PrintImage(resizeImage(bitmapcode, 384, 384));
				}
			}
		}
	}

	/**
	 * Both axes use the width factor, so the aspect ratio is kept. For example, a 768×500 bitmap
	 * gives a factor of 0.5 and a 384×250 result. The h argument does not affect the output.
	 */
	private Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();

		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Returns true whenever a service object exists, whatever its connection state.
	 */
	public boolean Bluetooth_IsOpen() {
		try {
			if (mBTService != null) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public void Bluetooth_DisConnected() {
		try {
			if (mBTService != null) {
				mBTService.DisConnected();
				// Clearing the static field makes the next show() build a new service, and until
				// then the print methods report that Bluetooth is not open.
				mBTService = null;
			}
		} catch (Exception e) {
		}
	}

}
