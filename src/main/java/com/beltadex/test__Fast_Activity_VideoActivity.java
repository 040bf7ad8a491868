/*
 * Playing a video opens the preview screen and passes the path in the videoPath extra. Submitting
 * does nothing.
 */
package com.beltadex;

import Fast.Activity.VideoActivity;

import android.content.Intent;

public class test__Fast_Activity_VideoActivity extends VideoActivity {
    @Override
    protected void _OnVideoPlay(String videoPath) {
        //跳转到示例中的预览界面
        Intent intent = new Intent();
        intent.putExtra("videoPath", videoPath);
        intent.setClass(CurrContext, test__Fast_Activity_VideoPreviewActivity.class);
        startActivity(intent);
    }

    @Override
    protected void _OnVideoSubmit(String firstBmpPath, String videoPath) {

    }
}
