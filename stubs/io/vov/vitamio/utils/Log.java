// Stand-in for Vitamio's log (io.vov.vitamio.utils.Log): hands on to Android's own log.
package io.vov.vitamio.utils;

public class Log {
    public static void i(String tag, Object message) {
        android.util.Log.i(tag, String.valueOf(message));
    }
}
