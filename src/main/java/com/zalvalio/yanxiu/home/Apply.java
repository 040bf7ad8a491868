/*
 * Collects a training sign-up form and submits it as an order. _OnInit reads the training's
 * session list and base list from the launching Intent. It wires the two pickers that fill
 * screenings and kindergarten_base, then checks the whole form on the pay tap before calling
 * addCourse_orderInfo. That method posts the form and, on success, either closes the screen for an
 * empty or zero price or opens Payment with the order number and price.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Helper.AlertHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.Util;

import io.vov.vitamio.utils.Log;

public class Apply extends BaseActivity {
	/**
	 * Stays empty until the user picks from the session dialog, and the pay handler refuses to
	 * submit while it is empty.
	 */
	String screenings = "";// 场次
	String kindergarten_base = "";// 幼儿园基地
	/**
	 * A comma-separated list taken from the Intent and split into dialog items, so "A,B" gives two
	 * choices.
	 */
	public String training_screenings;// 场次名
	public String training_kindergarten_base;// 幼儿园基地名
	public String training_info_id;// 培训id
	/**
	 * type, pic and title are only passed on to the Payment screen.
	 */
	String type;
	public String zfstate;
	String pic;
	String title;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.apply);
		__.setText(R.id.title, "立即报名");
		Util.getInstance().addActivity(this);

		// All extras are read once here, and a missing extra leaves its field null.
		zfstate = getIntent().getStringExtra("zfstate");
		type = getIntent().getStringExtra("type");
		pic = getIntent().getStringExtra("pic");
		title = getIntent().getStringExtra("title");
		training_screenings = getIntent().getStringExtra("training_screenings");
		training_kindergarten_base = getIntent().getStringExtra("training_kindergarten_base");
		training_info_id = getIntent().getStringExtra("training_info_id");

		// 返回键
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 支付
		__.get("支付").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The checks run in a fixed order and stop at the first failure, so each tap shows
				// only one message. Picker choices are checked before typed fields, and the phone
				// number must pass both the empty check and the mobile-format check.
				if (CommonUtily.isNull(screenings)) {
					UtilHelper.MessageShow("请选择场次");
				} else if (CommonUtily.isNull(kindergarten_base)) {
					UtilHelper.MessageShow("请选择幼儿园基地");
				} else {
					// 姓名
					String name = __.getText("姓名");
					if (CommonUtily.isNull(name)) {
						UtilHelper.MessageShow("请输入姓名");
					} else {
						// 幼儿园
						String kindergarten = __.getText("幼儿园");
						if (CommonUtily.isNull(kindergarten)) {
							UtilHelper.MessageShow("请输入幼儿园");
						} else {
							// 备注
							String remarks = __.getText("备注");
							if (CommonUtily.isNull(remarks)) {
								UtilHelper.MessageShow("请输入备注");
							} else {
								// 手机号
								String tel = __.getText("手机号");
								if (CommonUtily.isNull(tel)) {
									UtilHelper.MessageShow("请输入手机号");
								} else {
									if (!CommonUtily.isMobile(tel)) {
										UtilHelper.MessageShow("请输入正确的手机号");
									} else {
										// price_type is read from a static field of another
										// fragment at the moment of the tap, and the stored login
										// is looked up again for both credentials.
										addCourse_orderInfo(Home_Training_Live_Info_About_Fragment.price_type + "", training_info_id, screenings,
												kindergarten_base, name, tel, kindergarten, remarks, "支付宝",
												User_Common.getVerify(CurrContext).username,
												User_Common.getVerify(CurrContext).password);
									}
								}
							}
						}
					}
				}

			}
		});

		// 场次
		__.get("场次").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A list of one character or fewer counts as empty, so "A" shows the no-sessions
				// message instead of a dialog.
				if (training_screenings.length() > 1) {
					AlertHelper aler = new AlertHelper(CurrContext);
					aler.setTitle("选择场次");

					String[] arr = training_screenings.split(",");
					for (int i = 0; i < arr.length; i++) {
						// Each item gets an empty key, because only the shown value is used when
						// an item is picked.
						aler.addItem(arr[i], "");
					}

					aler.show(new AlertHelper.OnItemSelectedListener() {

						@Override
						public void onItemSelected(String value, String key) {
							__.setText("场次名", value);
							// Storing the choice here is what lets the pay check pass; the label
							// set above only displays it.
							screenings = value;
						}
					});
				} else {
					UtilHelper.MessageShow("暂无场次");
				}
			}
		});

		// 基地
		__.get("基地").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (training_kindergarten_base.length() > 1) {
					AlertHelper aler = new AlertHelper(CurrContext);
					aler.setTitle("选择幼儿园基地");

					String[] arr = training_kindergarten_base.split(",");
					for (int i = 0; i < arr.length; i++) {
						aler.addItem(arr[i], "");
					}

					aler.show(new AlertHelper.OnItemSelectedListener() {

						@Override
						public void onItemSelected(String value, String key) {
							__.setText("基地名", value);
							kindergarten_base = value;
						}
					});
				} else {
					UtilHelper.MessageShow("暂无基地");
				}
			}
		});

		// "备注"监听
		EditText edit = (EditText) __.get("备注");
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Input longer than 100 characters is cut back to its first 100 with a warning.
				// Otherwise the counter shows the current length, so 37 characters gives
				// "(37/100)".
				if (s.length() > 100) {
					__.setText("备注", s.toString().substring(0, 100));
					UtilHelper.MessageShow("已超出字数上限");
				} else {
					__.setText("字数", "(" + s.length() + "/" + 100 + ")");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void _OnResume() {

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void addCourse_orderInfo(String price_type, String id, String screenings, String kindergarten_base, String name,
			String tel, String kindergarten, String remarks, String payment_method, String username, String password) {
		// The progress shown here is hidden in the listener's finish callback.
		UtilHelper.MessageShowPro("正在获取");

		HttpParams pz = new HttpParams();
		pz.put("training_id", id);
		pz.put("screenings", screenings);
		pz.put("kindergarten_base", kindergarten_base);
		pz.put("full_name", name);
		pz.put("telephone", tel);
		pz.put("where_kindergarten", kindergarten);
		pz.put("remarks", remarks);
		pz.put("payment_method", payment_method);

		pz.put("price_type", price_type);

		pz.put("user_name", username);
		pz.put("password", password);
		Log.i("test1", "training_id=" + id);
		// The fail callback is empty, so a failed request shows no message of its own.
		new Connect(CurrContext).post(CommonUtily.url + "/SER/addTraining_orderInfo", pz, new Connect.HttpListener() {
			@Override
			public void success(String result) {
				Course_orderInfo s = new Course_orderInfo();
				JsonHelper.JSON(s, result);

				// state 0 means the order was created; any other state skips navigation and only
				// shows info.
				if (s.state == 0) {
					// The comparison is on the text, so an empty or null price or exactly "0"
					// closes the form, while "0.00" still goes to Payment.
					if (CommonUtily.isNull(s.payment_price) || "0".equals(s.payment_price)) {// 免费课程直接关闭页面
						Apply.this.finish();
					} else {
						Intent i = new Intent(CurrContext, Payment.class);
						i.putExtra("pic", pic + "");
						// Appending "" turns a null price or order number into the text "null"
						// instead of passing null.
						i.putExtra("price", s.payment_price + "");
						i.putExtra("order_no", s.order_no + "");
						i.putExtra("title", title);
						i.putExtra("type", type);
						startActivity(i);
					}
				}
				// This runs for every state, so the server message also shows after finish() or
				// after Payment has been started.
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int percent, int fileSize) {
			}

			@Override
			public void finish() {

				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int httpCode, String failMessage) {
			}
		});
	}

	/**
	 * Holds the order response, which JsonHelper.JSON fills from the result text.
	 */
	public static class Course_orderInfo {
		public int state;
		public String info;
		public String payment_price;
		public String order_no;
	}
}
