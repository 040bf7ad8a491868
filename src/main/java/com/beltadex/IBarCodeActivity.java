package com.beltadex;

/**
 * 二维码扫描界面
 */
public class IBarCodeActivity extends Fast.Activity.IBarCodeActivity {
}
