package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 字母导航(通信录): a contact list sorted by letter, with a column of letters beside it; tapping a
 * letter scrolls to its first contact. Fast has no letter view, so the column is plain TextViews.
 */
public class test__Fast_View_MyLetterView extends BaseActivity {

	/** One contact row; the field names are the tags of the row layout. */
	public static class Contact {
		public String letter;
		public String name;
	}

	/** Each entry is its letter followed by the name, in letter order. */
	private static final String[] CONTACTS = {"A安琪", "A艾伦", "B白云", "B包晓", "C陈晨", "C崔健", "D邓丽",
			"F方芳", "G高峰", "H黄磊", "H韩梅", "L李雷", "L刘洋", "M马丽", "S孙杨", "W王芳", "W吴军", "X徐静",
			"Y杨光", "Z张伟", "Z赵敏", "Z周杰"};

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_myletterview);
		final ListView list = __.get(R.id.listView1);
		final V1Adapter<Contact> data = new V1Adapter<Contact>(CurrContext, R.layout.test__fast_view_myletterview_item);
		data.bindTo(list);
		data.bindListener(new V1Adapter.V1AdapterListener<Contact>() {
			@Override
			public void Item_View(ViewHolder view, Contact src, int position) {
				data.viewBinding.set(view.convertView, src);
			}
			@Override
			public void Item_Click(ViewHolder view, Contact src, int position) {
				showToast(src.name);
			}
		});
		LinearLayout letters = __.get("字母");
		for (int i = 0; i < CONTACTS.length; i++) {
			Contact contact = new Contact();
			contact.letter = CONTACTS[i].substring(0, 1);
			contact.name = CONTACTS[i].substring(1);
			data.add(contact);
			// The first contact of each letter adds that letter to the column.
			if (i == 0 || !CONTACTS[i - 1].startsWith(contact.letter)) {
				final int first = i;
				TextView letter = new TextView(CurrContext);
				letter.setText(contact.letter);
				letter.setGravity(Gravity.CENTER);
				letter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
				letter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						list.setSelection(first);
					}
				});
				letters.addView(letter);
			}
		}
		data.notifyDataSetChanged();
	}

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
