/*
 * Reads the emoji and emoji2 resources, resolved next to this class, as GB2312 lines; either call
 * returns null when reading fails.
 */
package Fast.Emoji;

import Fast.Helper.AssetsHelper;

import java.util.List;

public class FileUtils {
    //获取表情数据
    public static List<String> getEmojiFile() {
        return AssetsHelper.getListFromAssets(FileUtils.class,"emoji", "gb2312");
    }
    //获取表情数据
    public static List<String> getEmoji2File() {
        return AssetsHelper.getListFromAssets(FileUtils.class,"emoji2", "gb2312");
    }
}
