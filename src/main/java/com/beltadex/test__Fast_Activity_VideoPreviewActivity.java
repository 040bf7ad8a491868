package com.beltadex;

import Fast.Activity.VideoPreviewActivity;

/**
 * 视频预览界面
 */
public class test__Fast_Activity_VideoPreviewActivity extends VideoPreviewActivity {

}
