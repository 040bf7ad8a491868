/*
 * Visibility picker: tapping 私密 or 公开 stores the choice in zt and swaps the two row icons, and 完成
 * returns zt under result code 5 and closes. Leaving by the back button sets no result.
 */
package com.zalvalio.yanxiu.record;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalvalio.yanxiu.R;

public class Record_Write_KJ extends BaseActivity{

	/**
	 * Starts as 私密, so 完成 without a tap returns 私密.
	 */
	public String zt="私密";
	
	@Override
	protected void _OnInit() {
		setContentView(R.layout.record_write_kj);
		__.setText(R.id.title, "谁可以看");
		__.get(R.id.left).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}});
		__.setText(R.id.righttitle,"完成");
		
		
		__.get("私密").setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				zt="私密";
				setimage(1,0);
			}});
		
		__.get("公开").setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				zt="公开";
				setimage(0,1);
			}});
		
		__.get(R.id.right).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent dataIntent = new Intent();
				dataIntent.putExtra("zt", zt);
				setResult(5, dataIntent);
				finish();
			}});
	}
	@Override
	protected void _OnResume() {}
	
	
	
	
	/**
	 * Each argument picks one row's icon: 0 shows wd_bzjt, any other value jl_xz; callers pass one
	 * 1 and one 0.
	 */
	public void setimage(int i1,int i2){
		if(i1==0){
			__.setImageResource("i1", R.drawable.wd_bzjt);
		}else{
			__.setImageResource("i1", R.drawable.jl_xz);
		}
		
		if(i2==0){
			__.setImageResource("i2", R.drawable.wd_bzjt);
		}else{
			__.setImageResource("i2", R.drawable.jl_xz);
		}
		
	}
	
	
	
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {}

}
