/*
 * Loads text from raw resources, assets or class-path resources, either as one string or as a list
 * of lines. The string readers join lines with their line breaks removed and return an empty
 * string on any exception. The list readers keep one entry per line. The Context-based methods
 * read from the app's raw resources or assets. The Class-based ones use getResourceAsStream, so
 * names resolve relative to the class's package unless they start with a slash.
 */
package Fast.Helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetsHelper {
    public static String getStringFromRaw(Context context, int rawID) {
        String result = "";
        try {
            // Uses the platform default charset; lines are concatenated without separators, so
            // "a\nb" becomes "ab".
            InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(rawID));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
    public static String getFromAssets(Context context, String fileName) {
        String result = "";
        try {
            InputStreamReader in = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(in);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
    public static String getFromAssets(Context context, String fileName,String encode) {
        String result = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(in, encode));
            String line = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
    public static String getFromAssets(Class<?> cls, String fileName,String encode) {
        String result = "";
        try {
            // A missing resource yields a null stream; the InputStreamReader constructor then
            // throws, and the catch turns that into an empty string.
            InputStream in=cls.getResourceAsStream(fileName);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(in, encode));
            String line = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static List<String> getListFromAssets(Context context, String fileName,String encode)
    {
        // Created before the try, so on an IOException the lines read so far are returned and the
        // result is never null.
        List<String> list =new ArrayList<String>();
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in,encode));

            String str = null;
            while ((str = br.readLine()) != null) {
                list.add(str);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<String> getListFromAssets(Class<?> cls, String fileName,String encode)
    {
        try {
            List<String> list =new ArrayList<String>();
            // Only IOException is caught, so a missing resource (null stream) throws a
            // NullPointerException to the caller, while an unknown encoding or a read error
            // returns null.
            InputStream in=cls.getResourceAsStream(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in,encode));

            String str = null;
            while ((str = br.readLine()) != null) {
                list.add(str);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
