/*
 * Drives a Bluetooth receipt printer. Connecting stops any scan and opens an RFCOMM socket on a
 * background thread, which stores the socket and its stream before the state becomes connected.
 * The print methods write bytes to that stream, and a failed write disconnects and reports the
 * loss. Scanning registers a receiver that stays registered until StopScan or the next ScanDevice.
 */
package Fast.Bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙打印服务：列出已配对设备、扫描新设备、以串口(SPP)连接打印机，用ESC/POS指令打印文字和图片。
 * 连接状态 getState()：0 无，2 正在连接，3 已连接；连接结果经 handler 发出 what=1，
 * arg1 为 6 连接成功、5 连接失败、4 丢失连接。扫描状态 GetScanState()：0 正在扫描，1 空闲
 */
@SuppressLint("MissingPermission")
public class BluetoothService {
	private static final String TAG = "BluetoothService";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	public interface OnReceiveDataHandleEvent {
		void OnReceive(BluetoothDevice btdev);
	}

	private final Context context;
	private final Handler handler;
	private final BluetoothAdapter adapter;
	/**
	 * volatile because the connect thread writes it while callers read it on other threads.
	 */
	private volatile int state = STATE_NONE;
	private BluetoothSocket socket;
	private OutputStream out;
	private OnReceiveDataHandleEvent onReceive;
	private BroadcastReceiver scanReceiver;

	public BluetoothService(Context context, Handler handler) {
		this.context = context.getApplicationContext();
		this.handler = handler;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void setOnReceive(OnReceiveDataHandleEvent onReceive) {
		this.onReceive = onReceive;
	}

	public int getState() {
		return state;
	}

	/**
	 * 本机是否有蓝牙
	 */
	public boolean HasDevice() {
		return adapter != null;
	}

	public boolean IsOpen() {
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * 请求用户打开蓝牙
	 */
	public void OpenDevice() {
		if (adapter == null) {
			return;
		}
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// NEW_TASK is required because the request starts from the application context, not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public int GetScanState() {
		return adapter != null && adapter.isDiscovering() ? 0 : 1;
	}

	public Set<BluetoothDevice> GetBondedDevice() {
		// Returns an empty set when there is no adapter or it yields null, so callers never get
		// null.
		Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
		return devices == null ? new HashSet<BluetoothDevice>() : devices;
	}

	/**
	 * 开始扫描：每找到一个设备交给 OnReceive，扫描结束时交一个 null
	 */
	public void ScanDevice() {
		if (adapter == null) {
			return;
		}
		// Stopping first cancels a running discovery and unregisters an earlier receiver, so only
		// one receiver is registered at a time.
		StopScan();
		scanReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (onReceive == null) {
					return;
				}
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Only devices not yet paired are reported; paired ones come from
					// GetBondedDevice.
					if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
						onReceive.OnReceive(device);
					}
				} else {
					// The only other registered action is discovery finished, which is reported as
					// a null device.
					onReceive.OnReceive(null);
				}
			}
		};
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(scanReceiver, filter);
		adapter.startDiscovery();
	}

	public void StopScan() {
		if (adapter != null && adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		if (scanReceiver != null) {
			context.unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
	}

	/**
	 * 在后台线程连接设备，结果经 handler 发出
	 */
	public void ConnectToDevice(final String address) {
		if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			notify(5);
			return;
		}
		StopScan();
		state = STATE_CONNECTING;
		new Thread() {
			@Override
			public void run() {
				try {
					BluetoothSocket s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
					s.connect();
					// socket and out are set before the state turns connected and code 6 is sent,
					// so writes made after that message find a stream.
					socket = s;
					out = s.getOutputStream();
					state = STATE_CONNECTED;
					BluetoothService.this.notify(6);
				} catch (IOException e) {
					Log.d(TAG, "connect: " + e.getMessage());
					state = STATE_NONE;
					BluetoothService.this.notify(5);
				}
			}
		}.start();
	}

	public void DisConnected() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		out = null;
		state = STATE_NONE;
	}

	private void notify(int what) {
		if (handler != null) {
			handler.obtainMessage(1, what, 0).sendToTarget();
		}
	}

	private void write(byte[] data) {
		try {
			out.write(data);
			out.flush();
		} catch (Exception e) {
			Log.d(TAG, "write: " + e.getMessage());
			// Any write error, including writing with no open stream, closes the connection and
			// sends code 4.
			DisConnected();
			notify(4);
		}
	}

	/**
	 * 打印文字(GBK)并换行
	 */
	public void PrintCharacters(String message) {
		try {
			// Encoded as GBK for the printer; if encoding fails, the error is only logged and
			// nothing is sent.
			write((message + "\n").getBytes("GBK"));
		} catch (IOException e) {
			Log.d(TAG, "encode: " + e.getMessage());
		}
	}

	/**
	 * 打印图片：ESC/POS 光栅位图(GS v 0)，暗于中灰的像素打黑
	 */
	public void PrintImage(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Each byte holds 8 pixels across, rounded up; for example, 384 px wide needs 48 bytes per
		// row and 385 px needs 49.
		int bytesPerRow = (width + 7) / 8;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// Header: GS, 'v', '0', mode 0, then bytes per row and height, each as two little-endian
		// bytes.
		data.write(0x1D);
		data.write('v');
		data.write('0');
		data.write(0);
		data.write(bytesPerRow & 0xFF);
		data.write((bytesPerRow >> 8) & 0xFF);
		data.write(height & 0xFF);
		data.write((height >> 8) & 0xFF);
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			bitmap.getPixels(row, 0, width, 0, y, width, 1);
			for (int b = 0; b < bytesPerRow; b++) {
				int bits = 0;
				for (int i = 0; i < 8; i++) {
					int x = b * 8 + i;
					if (x < width) {
						int p = row[x];
						// Weighted grey of 30% red, 59% green and 11% blue; for example, pure red
						// gives 76, which prints black. Pixels with alpha of 127 or less stay
						// white.
						int gray = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
						if (Color.alpha(p) > 127 && gray < 128) {
							// The leftmost pixel of each group of eight takes the highest bit, and
							// positions past the right edge stay 0.
							bits |= 0x80 >> i;
						}
					}
				}
				data.write(bits);
			}
		}
		data.write('\n');
		write(data.toByteArray());
	}
}
