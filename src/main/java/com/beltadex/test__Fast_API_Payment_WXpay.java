/*
 * A single button builds a WXpay Pay object with a fixed subject, body, order number and a total
 * fee of 0.01, then starts the payment. A fresh Pay is created per click.
 */
package com.beltadex;

import Fast.API.Payment.WXpay.Pay;
import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;

public class test__Fast_API_Payment_WXpay extends BaseActivity {

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_api_payment_wxpay);

        //支付按钮
        __.get(R.id.button1).setOnClickListener(new View.OnClickListener() {
            // Unlike the Alipay screen, pay takes no argument here. _OnActivityResult is empty, so
            // this screen does not look at any payment result.
            @Override
            public void onClick(View view) {
                //支付对象
                Pay pay=new Pay(CurrContext);
                //支付标题
                pay.setSubject("小米");
                //支付内容
                pay.setBody("小米");
                //订单号
                pay.setOrderNo("x123456789");
                //总金额
                pay.setTotal_fee(0.01);
                //调用支付方法
                pay.pay();
            }
        });
    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
