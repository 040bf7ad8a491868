/*
 * Purchase-success screen that also shows a QR code. It converts 100 dp to pixels for the current
 * display, renders a fixed string into a square bitmap of that size, and puts it in the "二维码"
 * image view.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Helper.BarCodeHepler;
import Fast.Helper.MobileHelper;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zalvalio.yanxiu.R;

public class Payment_True_Listen extends BaseActivity
{

	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.payment_true_listen);
		__.setText(R.id.title, "购买成功");
		int size = (int) MobileHelper.dip2px(CurrContext, 100);
		Bitmap pp = BarCodeHepler.createQRCode("256675702556", size);
		__.getImage("二维码").setImageBitmap(pp);
	}

	@Override
	protected void _OnResume()
	{

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

}
