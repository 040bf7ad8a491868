/*
 * Shows the signed-in user's profile screen and lets the user change the avatar or delete entries
 * from four lists: work, education, training and skills. _OnResume reads the cached Verify record,
 * fills the basic text fields and rebuilds each list from a JSON string stored on that record. A
 * long press on a row opens a confirmation dialog that posts a delete request. When the server
 * answers state 0, the row is removed locally and LoginInfo fetches the user record again and
 * stores it, so the next resume reads the current data. The avatar path runs from the PhotoHelper
 * picker to the crop activity (request code 100), then to _OnActivityResult, getUpload and finally
 * updateMemberHeadInfo.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.MyGridView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import com.beltadex.ICropImageActivity;
import com.zalvalio.yanxiu.Login.Info;
import com.zalvalio.yanxiu.Login.Info.UserInfo.Edu_ExperienceList;
import com.zalvalio.yanxiu.Login.Info.UserInfo.Work_ExperienceList;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Archives_Experience_Add.experienceInfo;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model.Verify;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Work is done through the _On* overrides; the view lookup __, imageHelper and CurrContext are
 * inherited members used throughout, and __ finds views either by resource id or by a string tag.
 */
public class My_Archives extends BaseActivity {
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to PhotoHelper first, whatever its request code, so results of
		// requests PhotoHelper started are not filtered out by the crop check below.
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the one the crop activity is started with in onSelected; only a
		// successful result carrying a non-null PATH extra triggers an upload.
		if (resultCode == RESULT_OK && requestCode == 100) {
			String pathString = data.getStringExtra("PATH");
			if (pathString != null) {
				getUpload(pathString);
			}
		}
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_archives);
		// The right-hand title item is hidden because this screen has no action for it.
		__.get(R.id.righttitle).setVisibility(View.GONE);
		Verify ver = User_Common.getVerify(CurrContext);
		// Size and placeholder are set before the image task is queued so that this first avatar
		// load uses them.
		imageHelper.setImageSize(300, 300);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		// head_portrait holds a server-relative path and is appended to CommonUtily.url, the same
		// way getUpload builds the URL from its upload result.
		imageHelper.setImageViewTask(__.getImage("头像"), CommonUtily.url + ver.head_portrait);
		__.setText(R.id.title, "我的档案");
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping the avatar row opens PhotoHelper's chooser; the chosen file is not uploaded
		// directly but first sent to the crop activity.
		__.get("个人头像").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoHelper.getInstance(CurrContext).doPhotoDialog(new PhotoHelper.OnPhotoListener() {

					@Override
					public void onSelected(String filePath) {
						// The chooser popup is closed before the crop activity starts, so it is
						// not left behind when the crop finishes.
						PhotoHelper.getInstance(CurrContext).exitPopup();
						Intent intent = new Intent(CurrContext, ICropImageActivity.class);
						intent.putExtra("PATH", filePath);
						// The cropper receives mode 1 and the ratio extras 800 and 350 as given;
						// the request code 100 must stay in step with the check in
						// _OnActivityResult.
						intent.putExtra("CropperMode", 1);
						intent.putExtra("RatioX", 800);
						intent.putExtra("RatioY", 350);
						startActivityForResult(intent, 100);
					}
				});
			}
		});
		// The add screens are started without expecting a result; any new entry only appears here
		// because _OnResume rebuilds every list from the cached record when this screen returns.
		__.get("基本资料编辑").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, My_Archives_Data_Update.class));
			}
		});
		__.get("工作经历添加").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, My_Archives_Experience_Add.class));
			}
		});
		__.get("教育经历添加").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, My_Archives_Edu_Experience_Add.class));
			}
		});
		__.get("培训经历添加").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, My_Archives_Train_Experience_Add.class));
			}
		});
		__.get("专业技能添加").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, My_Archives_Professional_Add.class));
			}
		});
	}

	/**
	 * Builds a new adapter for the skills list on every call and binds it to listview_jn, so each
	 * resume replaces the list instead of appending to it.
	 */
	public void bind_jn_list(List<Info.UserInfo.Professional_SkillsList> jinfo) {
		final V1Adapter<Info.UserInfo.Professional_SkillsList> data = new V1Adapter<Info.UserInfo.Professional_SkillsList>(CurrContext, R.layout.my_archives_skill_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Info.UserInfo.Professional_SkillsList>() {
			@Override
			public void Item_View(ViewHolder view, final Info.UserInfo.Professional_SkillsList src, final int position) {
				// Fills the row's views from src through the adapter's view binding before the
				// field-specific overrides below are applied.
				data.viewBinding.set(view.convertView, src);
				// The divider is hidden only on the last row; with 3 items, positions 0 and 1 show
				// it and position 2 hides it.
				if (data.getList().size() > 0) {
					if (position == data.getList().size() - 1) {
						view.get("线条").setVisibility(View.GONE);
					} else {
						view.get("线条").setVisibility(View.VISIBLE);
					}
				}
				// Tapping a row opens the update screen with the item under the "info" key;
				// putSerializable requires the item type to be Serializable.
				view.get(R.id.lin).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", src);
						Intent intent = new Intent(CurrContext, My_Archives_Professional_Update.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				view.get(R.id.lin).setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// The id is turned into a string with + "", and the credentials are read
						// from the cached Verify at press time; the adapter and position go along
						// so the row can be removed once the server confirms.
						showdialogjn(src.id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
						return false;
					}
				});
			}

			// Row taps are handled by the listener on R.id.lin set in Item_View, so this callback
			// does nothing.
			@Override
			public void Item_Click(ViewHolder view, Info.UserInfo.Professional_SkillsList src, int position) {

			}
		});

		MyGridView listview = (MyGridView) __.get(R.id.listview_jn);
		data.bindTo(listview);
		// Items are added only after the adapter is bound, and notifyDataSetChanged makes the grid
		// draw them.
		data.add(jinfo);
		data.notifyDataSetChanged();
	}

	/**
	 * Training rows reuse the work-item layout, so the time and unit fields are filled explicitly
	 * from the training fields.
	 */
	public void bind_px_list(List<Info.UserInfo.Training_ExperienceList> pinfo) {
		final V1Adapter<Info.UserInfo.Training_ExperienceList> data = new V1Adapter<Info.UserInfo.Training_ExperienceList>(CurrContext, R.layout.my_archives_work_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Info.UserInfo.Training_ExperienceList>() {
			@Override
			public void Item_View(ViewHolder view, final Info.UserInfo.Training_ExperienceList src, final int position) {
				data.viewBinding.set(view.convertView, src);
				if (data.getList().size() > 0) {
					if (position == data.getList().size() - 1) {
						view.get("线条").setVisibility(View.GONE);
					} else {
						view.get("线条").setVisibility(View.VISIBLE);
					}
				}
				// Timestamps longer than 9 characters are cut to their first 10; for example
				// "2015-06-01 12:00:00" becomes "2015-06-01". Shorter values keep whatever the
				// view binding wrote.
				if (src.training_time.length() > 9) {
					view.setText("时间", src.training_time.substring(0, 10));
				}
				// The layout's work_unit field is reused to show training_content.
				view.setText("work_unit", src.training_content);
				view.get(R.id.lin).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", src);
						Intent intent = new Intent(CurrContext, My_Archives_Train_Experience_Update.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				view.get(R.id.lin).setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showdialogpx(src.id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
						return false;
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view, Info.UserInfo.Training_ExperienceList src, int position) {

			}
		});
		MyGridView listview = (MyGridView) __.get(R.id.listview_px);
		data.bindTo(listview);
		data.add(pinfo);
		data.notifyDataSetChanged();
	}

	/**
	 * Builds the education list on listview_jy with the same divider, tap and long-press handling
	 * as the other lists.
	 */
	public void bind_jy_list(List<Info.UserInfo.Edu_ExperienceList> einfo) {
		final V1Adapter<Info.UserInfo.Edu_ExperienceList> data = new V1Adapter<Info.UserInfo.Edu_ExperienceList>(CurrContext, R.layout.my_archives_education_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Info.UserInfo.Edu_ExperienceList>() {
			@Override
			public void Item_View(ViewHolder view, final Info.UserInfo.Edu_ExperienceList src, final int position) {
				data.viewBinding.set(view.convertView, src);
				view.setText("内容", "教师资格证");
				if (data.getList().size() > 0) {
					if (position == data.getList().size() - 1) {
						view.get("线条").setVisibility(View.GONE);
					} else {
						view.get("线条").setVisibility(View.VISIBLE);
					}
				}
				// graduation_time is shortened to its first 10 characters under the same rule as
				// the training time.
				if (src.graduation_time.length() > 9) {
					view.setText("时间", src.graduation_time.substring(0, 10));
				}
				// Education and remarks are joined with one space; for example "A" and "B" show as
				// "A B".
				view.setText("学历", src.education + " " + src.remarks);
				view.get(R.id.lin).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Bundle bundle = new Bundle();
						bundle.putSerializable("info", src);
						Intent intent = new Intent(CurrContext, My_Archives_Edu_Experience_Update.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				view.get(R.id.lin).setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						showdialogjy(src.id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
						return false;
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view, Info.UserInfo.Edu_ExperienceList src, int position) {

			}
		});
		MyGridView listview = (MyGridView) __.get(R.id.listview_jy);
		data.bindTo(listview);
		data.add(einfo);
		data.notifyDataSetChanged();
	}

	/**
	 * Builds the work list on R.id.listview; the time field shows date_1 and date_2 joined by the
	 * connector character.
	 */
	public void bind_word_list(List<Info.UserInfo.Work_ExperienceList> winfo) {
		final V1Adapter<Info.UserInfo.Work_ExperienceList> data = new V1Adapter<Info.UserInfo.Work_ExperienceList>(CurrContext, R.layout.my_archives_work_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Info.UserInfo.Work_ExperienceList>() {
			@Override
			public void Item_View(ViewHolder view, final Info.UserInfo.Work_ExperienceList src, final int position) {
				data.viewBinding.set(view.convertView, src);
				view.setText("时间", src.date_1 + "至" + src.date_2);
				if (data.getList().size() > 0) {
					if (position == data.getList().size() - 1) {
						view.get("线条").setVisibility(View.GONE);
					} else {
						view.get("线条").setVisibility(View.VISIBLE);
					}
				}
				view.get(R.id.lin).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();

						bundle.putSerializable("info", src);
						Intent intent = new Intent(CurrContext, My_Archives_Experience_Update.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				view.get(R.id.lin).setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						showdialog(src.id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
						return false;
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view, Info.UserInfo.Work_ExperienceList src, int position) {
			}
		});
		MyGridView listview = (MyGridView) __.get(R.id.listview);
		data.bindTo(listview);
		data.add(winfo);
		data.notifyDataSetChanged();
	}

	/**
	 * Opens the shared dia_exit confirmation dialog; confirming hides it and starts the delete
	 * request, and cancelling only hides it.
	 */
	public void showdialog(final String id, final String username, final String password, final V1Adapter<Work_ExperienceList> data, final int position) {
		final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dia_exit);
		dialog.show();
		TextView Tv = (TextView) dialog.findViewById(R.id.Tv);
		Tv.setText("确定要删除这条工作经历吗?");
		dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				deleteMembers_work_experienceInfo(id, username, password, data, position);
			}
		});
		dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
	}

	/**
	 * Shows a progress message, then posts the record id with the credentials. The reply is parsed
	 * into experienceInfo, whose state and info fields drive the outcome.
	 */
	public void deleteMembers_work_experienceInfo(String id, final String user_name, final String password,
												  final V1Adapter<Work_ExperienceList> data, final int position) {
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteMembers_work_experienceInfo", params, new HttpListener() {

			@Override
			public void success(String result) {
				experienceInfo s = new experienceInfo();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					// position is the one captured when the row was drawn and long-pressed, and it
					// is removed only after the server reports state 0.
					data.remove(position);
					data.notifyDataSetChanged();
					// The fresh login fetch rewrites the cached record that _OnResume rebuilds the
					// lists from; without it the deleted row would come back on the next resume.
					// The progress message is left up here because LoginInfo hides it in its own
					// finish.
					LoginInfo(user_name, password);
				} else {
					// On a non-zero state no follow-up request runs, so the progress message is
					// hidden here; this listener's finish does nothing.
					UtilHelper.MessageShowProHide();
				}
				// The server's info text is shown on both success and failure.
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int curr, int total) {

			}

			@Override
			public void finish() {

			}

			@Override
			public void fail(int code, String error) {
				// A transport failure hides the progress message and shows a fixed failure
				// message; the list is left unchanged.
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("删除失败");
			}
		});
	}

	/**
	 * Same flow as showdialog but for education rows; the final copy pid lets the anonymous
	 * listener capture the id.
	 */
	public void showdialogjy(String id, final String username, final String password, final V1Adapter<Edu_ExperienceList> data, final int position) {
		final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dia_exit);
		dialog.show();
		TextView Tv = (TextView) dialog.findViewById(R.id.Tv);
		Tv.setText("确定要删除这条工作经历吗?");
		final String pid = id;
		dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				deleteMember_edu_experienceInfo(pid, username, password, data, position);
			}
		});
		dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
	}

	/**
	 * Deletes an education record through its own endpoint and handles the reply the same way as
	 * the work delete.
	 */
	public void deleteMember_edu_experienceInfo(String id, final String user_name, final String password, final V1Adapter<Edu_ExperienceList> data, final int position) {
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteMember_edu_experienceInfo", params, new HttpListener() {

			@Override
			public void success(String result) {
				experienceInfo s = new experienceInfo();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					data.remove(position);
					data.notifyDataSetChanged();
					LoginInfo(user_name, password);
				} else {
					UtilHelper.MessageShowProHide();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int curr, int total) {

			}

			@Override
			public void finish() {

			}

			@Override
			public void fail(int code, String error) {
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("删除失败");
			}
		});
	}

	/**
	 * Confirmation for training rows, leading to deleteMember_training_experienceInfo.
	 */
	public void showdialogpx(String id, final String username, final String password, final V1Adapter<Info.UserInfo.Training_ExperienceList> data, final int position) {
		final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dia_exit);
		dialog.show();
		TextView Tv = (TextView) dialog.findViewById(R.id.Tv);
		Tv.setText("确定要删除这条工作经历吗?");
		final String pid = id;
		dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				deleteMember_training_experienceInfo(pid, username, password, data, position);
			}
		});
		dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
	}

	/**
	 * Deletes a training record; it parses the reply, removes the row and refreshes the cache the
	 * same way as the other deletes.
	 */
	public void deleteMember_training_experienceInfo(String id, final String user_name, final String password, final V1Adapter<Info.UserInfo.Training_ExperienceList> data, final int position) {
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteMember_training_experienceInfo", params, new HttpListener() {

			@Override
			public void success(String result) {
				experienceInfo s = new experienceInfo();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					data.remove(position);
					data.notifyDataSetChanged();
					LoginInfo(user_name, password);
				} else {
					UtilHelper.MessageShowProHide();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int curr, int total) {

			}

			@Override
			public void finish() {

			}

			@Override
			public void fail(int code, String error) {
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("删除失败");
			}
		});
	}

	/**
	 * Confirmation for skill rows, leading to deleteMember_professional_skillsInfo.
	 */
	public void showdialogjn(String id, final String username, final String password, final V1Adapter<Info.UserInfo.Professional_SkillsList> data, final int position) {
		final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dia_exit);
		dialog.show();
		TextView Tv = (TextView) dialog.findViewById(R.id.Tv);
		Tv.setText("确定要删除这条工作经历吗?");
		final String pid = id;
		dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				deleteMember_professional_skillsInfo(pid, username, password, data, position);
			}
		});
		dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
	}

	/**
	 * Deletes a skill record through its endpoint, with the same success and failure handling as
	 * the other deletes.
	 */
	public void deleteMember_professional_skillsInfo(String id, final String user_name, final String password, final V1Adapter<Info.UserInfo.Professional_SkillsList> data, final int position) {
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteMember_professional_skillsInfo", params, new HttpListener() {

			@Override
			public void success(String result) {
				experienceInfo s = new experienceInfo();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					data.remove(position);
					data.notifyDataSetChanged();
					LoginInfo(user_name, password);
				} else {
					UtilHelper.MessageShowProHide();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int curr, int total) {

			}

			@Override
			public void finish() {

			}

			@Override
			public void fail(int code, String error) {
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("删除失败");
			}
		});
	}

	/**
	 * Fetches the full user record again with the stored credentials and, on state 0, saves it
	 * through CommonUtily.save so later reads of the cached Verify see current lists.
	 */
	public void LoginInfo(final String username, final String password) {
		// This reuses the progress message already shown by a delete; it is hidden only in finish
		// below, and fail adds nothing.
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", username);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/LoginInfo", params, new HttpListener() {

			@Override
			public void success(String result) {
				Info s = new Info();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					Info.UserInfo info = new Info.UserInfo();
					JsonHelper.JSON(info, s.info);
					// The whole Info response is what is passed to save, together with the
					// credentials.
					CommonUtily.save(username, password, s, CurrContext);
				}

			}

			@Override
			public void progress(int curr, int total) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String error) {

			}
		});
	}

	/**
	 * Runs each time the screen comes back, including after the add and update screens close, and
	 * redraws everything from the cached record.
	 */
	@Override
	protected void _OnResume() {
		Verify ver = User_Common.getVerify(CurrContext);
		__.setText("姓名", ver.full_name);
		__.setText("性别", ver.gender);
		// Province, city and district are joined with single spaces into one line.
		__.setText("城市", ver.province + " " + ver.city + " " + ver.district);
		__.setText("电话", ver.telephone);
		__.setText("邮箱", ver.email);
		List<Info.UserInfo.Work_ExperienceList> info = new ArrayList<Info.UserInfo.Work_ExperienceList>();
		// Each list is stored on the record as a JSON string, and this parses it into a typed list
		// before the matching bind method replaces the grid's adapter.
		JsonHelper.JSON(info, Info.UserInfo.Work_ExperienceList.class, User_Common.getVerify(CurrContext).workexperienceList);
		bind_word_list(info);
		List<Info.UserInfo.Edu_ExperienceList> einfo = new ArrayList<Info.UserInfo.Edu_ExperienceList>();
		JsonHelper.JSON(einfo, Info.UserInfo.Edu_ExperienceList.class, User_Common.getVerify(CurrContext).eduexperienceList);
		bind_jy_list(einfo);
		List<Info.UserInfo.Training_ExperienceList> pinfo = new ArrayList<Info.UserInfo.Training_ExperienceList>();
		JsonHelper.JSON(pinfo, Info.UserInfo.Training_ExperienceList.class, User_Common.getVerify(CurrContext).trainingexperienceList);
		bind_px_list(pinfo);
		List<Info.UserInfo.Professional_SkillsList> jinfo = new ArrayList<Info.UserInfo.Professional_SkillsList>();
		JsonHelper.JSON(jinfo, Info.UserInfo.Professional_SkillsList.class,
				User_Common.getVerify(CurrContext).professionalskillsList);
		bind_jn_list(jinfo);

	}

	/**
	 * Uploads the cropped image as the multipart "file" field; the progress message is hidden in
	 * finish, and a failure shows nothing else.
	 */
	public void getUpload(String filePath) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("file", new File(filePath));
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getUpload", params, new HttpListener() {

			@Override
			public void success(String result) {
				Upload s = new Upload();
				JsonHelper.JSON(s, result);
				// On state 0, info is the uploaded image's server-relative path; it is shown right
				// away and then saved to the profile by updateMemberHeadInfo.
				if (s.state == 0) {
					imageHelper.setImageViewTask(__.getImage("头像"), CommonUtily.url + s.info);
					updateMemberHeadInfo(s.info, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
				}
			}

			@Override
			public void progress(int curr, int total) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String error) {

			}
		});
	}

	/**
	 * Reply shape for the avatar update; only state is read, with 0 meaning success.
	 */
	public static class MemberHeadInfo {
		public int state;
	}

	/**
	 * Reply shape for the upload: state 0 means success and info holds the relative image path.
	 */
	public static class Upload {
		public int state;
		public String info;
	}

	/**
	 * Saves the uploaded path as the user's avatar. It shows no progress message of its own and
	 * reports the result with a fixed message.
	 */
	public void updateMemberHeadInfo(String imgrl, final String username, final String password) {
		HttpParams params = new HttpParams();
		params.put("head_portrait", imgrl);
		params.put("user_name", username);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/updateMemberHeadInfo", params, new HttpListener() {

			@Override
			public void success(String result) {
				MemberHeadInfo s = new MemberHeadInfo();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					UtilHelper.MessageShow("修改头像成功");
					// The shared login refresh re-reads the user record so the cached
					// head_portrait, which _OnInit loads the avatar from, reflects the new image.
					CommonUtily.LoginInfo(CurrContext, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
				} else {
					UtilHelper.MessageShow("修改头像失败");

				}
			}

			@Override
			public void progress(int curr, int total) {

			}

			@Override
			public void finish() {

			}

			@Override
			public void fail(int code, String error) {

			}
		});
	}


}
