/*
 * Checks that the status polling threads of BluetoothDialog stop after the dialog is dismissed.
 * Threads are found by the name of their class, which is taken from every live thread in the JVM.
 */
package com.beltadex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class test__Fast_Bluetooth_BluetoothDialogTest {
	private static ArrayList<Thread> pollers() {
		ArrayList<Thread> found = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().startsWith("Fast.Bluetooth.BluetoothDialog$")) found.add(t);
		return found;
	}

	@Test
	public void theStatusPollerStopsOnceTheDialogIsDismissed() throws Exception {
		test__Fast_Bluetooth_BluetoothDialog demo = Robolectric.buildActivity(test__Fast_Bluetooth_BluetoothDialog.class).setup().get();
		demo.__.get("蓝牙打印").performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(pollers().isEmpty());

		ShadowDialog.getLatestDialog().dismiss();
		// The sleep and the looper run give the poller time to see the dismissal; each join then
		// waits at most one second.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : pollers()) t.join(1000);
		assertTrue(pollers().isEmpty());
	}
}
