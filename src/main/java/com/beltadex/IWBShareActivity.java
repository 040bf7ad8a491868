package com.beltadex;

/**
 * 新浪微博分享
 */
public class IWBShareActivity extends Fast.Activity.IWBShareActivity {

}
