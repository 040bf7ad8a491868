/*
 * Saving and reading each go through a new NoteDAL. The V1Adapter list is cleared and refilled
 * after every save, so it always mirrors the table.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.SQLite.DbKEY;
import Fast.SQLite.DbModel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 数据库: each tap on 保存 stores the text as a row through DbModel, then the list shows every row
 * read back from the table.
 */
public class test__Fast_DAL_SQLite extends BaseActivity {

	/** One stored row; the field names are the tags of the row layout. */
	public static class Note {
		/**
		 * DbKEY marks id as the key field for DbModel.
		 */
		@DbKEY
		public int id;
		public String title;
	}

	/** Table access for Note rows; all behaviour comes from DbModel. */
	public static class NoteDAL extends DbModel<Note> {
		public NoteDAL(Context context) {
			super(context);
		}
	}

	private V1Adapter<Note> data;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_dal_sqlite);
		data = new V1Adapter<Note>(CurrContext, R.layout.test__fast_dal_sqlite_item);
		data.bindTo(__.get(R.id.listView1));
		data.bindListener(new V1Adapter.V1AdapterListener<Note>() {
			@Override
			public void Item_View(ViewHolder view, Note src, int position) {
				// Fills the row's views from the Note's fields.
				data.viewBinding.set(view.convertView, src);
			}
			@Override
			public void Item_Click(ViewHolder view, Note src, int position) {
			}
		});
		__.get("保存").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Note note = new Note();
				note.title = __.getText("内容");
				// Saved before the box is cleared and the list rebuilt, so the new row is already
				// in the table when bindList reads it.
				new NoteDAL(CurrContext).save(note);
				__.setText("内容", "");
				bindList();
			}
		});
		bindList();
	}

	/** Reads every stored row back into the list. */
	private void bindList() {
		// Cleared first, otherwise each reload would append the whole table again.
		data.clear();
		// The condition 1=1 matches every row.
		data.add(new NoteDAL(CurrContext).where("1=1"));
		data.notifyDataSetChanged();
	}

	/**
	 * Nothing to do on resume or on results.
	 */
	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
