/*
 * Three buttons share one onClick. button6 formats a fixed date string and shows it as a toast.
 * button1 opens a date picker tied to editText1, and button2 opens a time picker tied to
 * editText2. The edit texts are fields set in _OnInit, which must run before any click reaches
 * onClick.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Helper.DatePickerHelper;
import Fast.Helper.DateTimeHelper;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * @Description: 日期选择辅助类使用例子实体类
 *
 */
public class test__Fast_Helper_DatePickerHelper extends BaseActivity implements View.OnClickListener {
	EditText editText1;
	EditText editText2;
	@Override
	protected void _OnInit() {
		
		setContentView(R.layout.test__fast_helper_datepickerhelper);
		Button btnGetDateTest=(Button)findViewById(R.id.button6);
		Button btnSelectedDate=(Button)findViewById(R.id.button1);
		Button btnSelectedTime=(Button)findViewById(R.id.button2);
		editText1=(EditText)findViewById(R.id.editText1);
		editText2=(EditText)findViewById(R.id.editText2);
		btnGetDateTest.setOnClickListener(this);
		btnSelectedDate.setOnClickListener(this);
		btnSelectedTime.setOnClickListener(this);
	}

	@Override
	protected void _OnResume() {

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View v) {
		// The ids are tested in separate ifs. Since each button has its own id, at most one branch
		// runs per click.
		int id=v.getId();
		if (id==R.id.button6) {
			// The string has the /Date(n)/ form. formatCToDate turns it into a date, and
			// formatToStr applies the yyyy-MM-dd HH:mm:ss pattern before the result is shown as a
			// toast.
			String netStrig="/Date(1448937947437)/";
			showToast(DateTimeHelper.formatToStr(DateTimeHelper.formatCToDate(netStrig), "yyyy-MM-dd HH:mm:ss"));
		}
		
		if (id==R.id.button1) {
			// A new helper is made on each click with the target edit text. The listener ignores
			// pickerString, so this screen does nothing with the picked value itself.
			DatePickerHelper pickerHelper=new DatePickerHelper(CurrContext,editText1);
			pickerHelper.DatePickerDialog(new DatePickerHelper.OnDatePickerListener() {
				
				@Override
				public void onSelected(String pickerString) {
				}
			});
		}
		
		if (id==R.id.button2) {
			// Same as the date branch, but a time picker opens and editText2 is handed to the new
			// helper.
			DatePickerHelper pickerHelper=new DatePickerHelper(CurrContext,editText2);
			pickerHelper.TimePickerDialog(new DatePickerHelper.OnDatePickerListener() {
				
				@Override
				public void onSelected(String pickerString) {
				}
			});
		}
	}

}
