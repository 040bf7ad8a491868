/*
 * Wires the emoji panel to the text box and to the 表情 button when the activity starts.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Emoji.EmojiRelativeLayout;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * 表情: the 表情 button opens and closes the emoji panel, and a picked emoji goes into the text box.
 */
public class test__Fast_Emoji_EmojiRelativeLayout extends BaseActivity {
	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_emoji_emojirelativelayout);
		final EmojiRelativeLayout face = (EmojiRelativeLayout) __.get("表情界面");
		// Set once at init, before any toggle, so the panel has its box from the first opening.
		face.setInputText((EditText) __.get("内容"));
		__.get("表情").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				face.toggleFace();
			}
		});
	}

	/**
	 * No resume or result handling.
	 */
	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
