/*
 * Confirmation screen shown after a purchase: it sets its layout and the purchase-success title
 * and does nothing else.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;

import android.content.Intent;

import com.zalvalio.yanxiu.R;

public class Payment_True extends BaseActivity
{

	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.payment_true);
		__.setText(R.id.title, "购买成功");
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
