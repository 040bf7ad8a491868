package com.beltadex;

/**
 * 图片裁切
 */
public class ICropImageActivity extends Fast.Activity.ICropImageActivity {
}
