/*
 * Runs a screen for composing a class post made of text, attachments and a list of members to
 * notify, and publishes it over HTTP. Camera or gallery picks go through a crop activity (request
 * 100), come back in _OnActivityResult, are uploaded by getUpload and appended as server paths to
 * list, after which bindFileEx redraws the attachment strip. A recorded video is not returned as a
 * result; _OnResume picks its path up from stored video data instead. The member picker returns
 * JSON with result code 4, which Bind_List loads into the adapter held in data. The publish button
 * joins the attachment paths and member ids into comma-separated strings for AddClassDynamics.
 */
package com.zalvalio.myclass;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.PhotoHelper.OnPhotoListener;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridView;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import boss.zhipin.video.FFmpegRecorderActivity;

import com.beltadex.ICropImageActivity;
import com.jingchen.timerpicker.PickerView;
import com.jingchen.timerpicker.PickerView.onSelectListener;
import com.zalvalio.bj.frament.Address_List_Frament;
import com.zalvalio.bj.frament.Address_List_Frament.AddressBook.Info.Member_list;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_WorkShop_Send_HuaTi.WorkshopTag;
import com.zalvalio.yanxiu.home.Home_WorkShop_Send_HuaTi.WorkshopTag.Info;
import com.zalvalio.yanxiu.my.My_Archives.Upload;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.DAL_User_Video;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建动态
 */
public class Class_Dynamics_Send extends BaseActivity {
	/**
	 * Row of attachment tiles; bindFileEx clears and refills it from list on every change.
	 */
	public LinearLayout filesView;
	/**
	 * Attachments in display order; the popup's guards keep this to either images only or a single
	 * video entry.
	 */
	List<HuaTi> list;

	public String tag_name = "";
	/**
	 * Stays "0" until a workshop tag is confirmed in the tag picker or preset by GetWorkshopTag.
	 */
	public String workshop_tag_id = "0";
	PickerView minute_pv;
	String workshop_id;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on result code 4 alone, whatever request code started the activity; the extra is
		// a JSON array of Member_list.
		if (resultCode == 4) {
			result = data.getStringExtra("result");
			if (!CommonUtily.isNull(result)) {
				List<Member_list> manager_list = new ArrayList<Address_List_Frament.AddressBook.Info.Member_list>();
				JsonHelper.JSON(manager_list,
						Member_list.class, result);
				// An empty pick leaves any previously bound member list in place.
				if (manager_list.size() > 0) {
					Bind_List(manager_list);
				}
			}
		}
		// Every result is passed on so PhotoHelper can handle the returns of its own photo
		// requests.
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode,
				resultCode, data);
		// Request 100 is the crop activity started from showpop; the cropped file is uploaded in
		// mode 0, which adds it to list.
		if (resultCode == RESULT_OK && requestCode == 100) {
			String path = data.getStringExtra("PATH");
			if (path != null) {
				getUpload(path, 0);
			}
		}
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.class_dynamics_send);
		__.setText("t1", "@提醒谁看");
		workshop_id = getIntent().getStringExtra("workshop_id");

		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageSize(300, 300);
		__.get(com.beltadex.R.id.left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		__.setText(R.id.title, "新建动态");
		__.setText(R.id.righttitle, "发布");
		__.get("look").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CurrContext, Member_Selete.class);
				// Started with request 0; its answer is recognised by result code 4 above.
				startActivityForResult(intent, 0);
			}
		});
		__.get(com.beltadex.R.id.right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Publishing needs non-empty text; attachments and members are optional
						// and are sent as empty strings when absent.
						String count = __.getText("内容");
						if (CommonUtily.isNull(count)) {
							UtilHelper.MessageShow("请输入内容~");
							return;
						}
						String files = "";
						// Paths are joined with commas and the trailing comma is cut, e.g. "a.jpg"
						// and "b.jpg" give "a.jpg,b.jpg".
						if (!CommonUtily.isNull(list)) {
							StringBuffer s = new StringBuffer();
							for (HuaTi h : list) {
								s.append(h.path).append(",");
							}
							if (s.length() > 0) {
								files = s.deleteCharAt(s.length() - 1).toString();
							} else {
								files = "";
							}
						}
						String memberids = "";
						// data stays null until a member pick has been bound; the ids come from
						// the adapter's current items, so members removed in the grid are not
						// sent, e.g. ids 3 and 7 give "3,7".
						if (data != null) {
							StringBuffer s1 = new StringBuffer();
							List<Member_list> list = data.getList();
							for (Member_list m : list) {
								s1.append(m.member_id + "").append(",");
							}
							if (s1.length() > 0) {
								memberids = s1.deleteCharAt(s1.length() - 1).toString();
							} else {
								memberids = "";
							}
						}
						AddClassDynamics(count, files,
								User_Common.getVerify(CurrContext).username,
								User_Common.getVerify(CurrContext).password,
								memberids,
								User_Common.getClassInfo(CurrContext).class_id);
					}

				});
		// Creates list here; _OnResume and the upload callback add to it, so it must exist before
		// they run.
		initFileEx();
	}

	private void initFileEx() {
		filesView = (LinearLayout) __.get(R.id.files);
		list = new ArrayList<Class_Dynamics_Send.HuaTi>();
		bindFileEx();
	}

	/**
	 * Rebuilds every tile from list rather than patching the row, so list is the single source of
	 * what is shown.
	 */
	private void bindFileEx() {
		filesView.removeAllViews();
		for (HuaTi file : list) {
			final View view = viewBinding.set(filesView,
					R.layout.mian_choose_item, null);
			ImageView img = __.getImage(view, "filePicPath");
			// Video tiles show only the play overlay and load no thumbnail; image tiles load from
			// url1 plus the server path.
			if (file.state == 1) {
				__.getImage(view, "play").setVisibility(View.VISIBLE);
			} else {
				__.getImage(view, "play").setVisibility(View.GONE);
				imageHelper.setImageViewTask(img, CommonUtily.url1 + file.path);
				Log.i("test1",CommonUtily.url1 + file.path);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});
			view.findViewById(R.id.delete).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The tile is removed at once, and the rebuild that follows redraws
							// the row from the shortened list.
							filesView.removeView(view);
							list.remove(file);
							bindFileEx();
						}
					});
		}
		// The add tile is always appended last and opens the source popup.
		View view = viewBinding.set(filesView, R.layout.test__main_choose_pic_item_add, null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showpop();
			}
		});
		// Scrolling waits 200 ms so the rebuilt row has been measured; scrolling to its full width
		// brings the add tile into view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				HorizontalScrollView sv = (HorizontalScrollView) __
						.get(R.id.horizontalScrollView1);
				sv.smoothScrollTo(sv.getMeasuredWidth(), 0);
			}
		}, 200);
	}

	/**
	 * Offers camera, gallery, video recording and cancel; each button hides the popup first.
	 */
	public void showpop() {
		final BasePopupWindow dialog = new BasePopupWindow(CurrContext,
				R.layout.pup_send, WindowType.FullScreen);
		dialog.show();
		dialog.findViewById(R.id.xj).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.hide();
						// Camera is refused while any attachment is a video.
						boolean isVideo = false;
						if (!CommonUtily.isNull(list)) {
							for (HuaTi s : list) {
								if (s.state == 1) {
									isVideo = true;
									break;
								}
							}
						}
						if (!isVideo) {
							PhotoHelper.getInstance(CurrContext).doTakePhoto(
									new OnPhotoListener() {
										@Override
										public void onSelected(String path) {
											PhotoHelper.getInstance(CurrContext).exitPopup();
											Intent intent = new Intent(CurrContext, ICropImageActivity.class);
											intent.putExtra("PATH", path);
											// Crop settings for ICropImageActivity; its result
											// comes back under request 100.
											intent.putExtra("CropperMode", 1);
											intent.putExtra("RatioX", 800); // 裁剪比例
											intent.putExtra("RatioY", 350);
											startActivityForResult(intent,100);
										}
									});
						} else {
							UtilHelper.MessageShow("请先删除之前的视频在上传");
						}
					}
				});
		dialog.findViewById(R.id.xc).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.hide();
						// Same video guard as the camera button.
						boolean isVideo = false;
						if (!CommonUtily.isNull(list)) {
							for (HuaTi s : list) {
								if (s.state == 1) {
									isVideo = true;
									break;
								}
							}
						}
						if (!isVideo) {
							PhotoHelper.getInstance(CurrContext)
									.doPickPhotoFromGallery(
											new OnPhotoListener() {
												@Override
												public void onSelected(
														String path) {
													PhotoHelper.getInstance(
															CurrContext)
															.exitPopup();
													Intent intent = new Intent(
															CurrContext,
															ICropImageActivity.class);
													intent.putExtra("PATH",
															path);

													intent.putExtra(
															"CropperMode", 1);
													intent.putExtra("RatioX",
															800); // 裁剪比例
													intent.putExtra("RatioY",
															350);

													startActivityForResult(
															intent,
															100);
												}
											});
						} else {
							UtilHelper.MessageShow("请先删除之前的视频在上传");
						}
					}
				});
		dialog.findViewById(R.id.sp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.hide();
						boolean isVideo = false;
						// A video may only be recorded when nothing, image or video, is attached
						// yet.
						if (!CommonUtily.isNull(list) && list.size() > 0) {
							isVideo = true;
						}
						if (!isVideo) {
							// Stored video records are cleared first so _OnResume cannot pick up
							// an older path; the recorder is started without a result and its
							// video arrives in _OnResume.
							new DAL_User_Video(CurrContext).deleteWhere("1=1");// 清除之前的
							Intent intent = new Intent(CurrContext,
									FFmpegRecorderActivity.class);
							intent.putExtra("state", "1");
							startActivity(intent);
						} else {
							UtilHelper.MessageShow("请先删除之前图片或视频在上传");
						}
					}
				});
		dialog.findViewById(R.id.qx).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.hide();
					}
				});
	}

	/**
	 * Uploads one file; only mode 0 turns a successful reply into an attachment, and other modes
	 * just show and hide the progress dialog.
	 */
	public void getUpload(String filePath, final int mode) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("file", new File(filePath));
		new Connect(CurrContext).post(CommonUtily.url1 + "/SER/getUpload",
				params, new Connect.HttpListener() {
					@Override
					public void success(String body) {
						Upload s = new Upload();
						JsonHelper.JSON(s, body);
						// State 0 means success, and info then carries the server path of the
						// file; an empty path adds nothing.
						if (s.state == 0) {
							if (mode == 0) {
								HuaTi h = new HuaTi();
								h.path = s.info;
								if (!CommonUtily.isNull(h.path)) {
									list.add(h);
									bindFileEx();
								}
							}
						}
					}

					@Override
					public void progress(int total, int current) {
					}

					@Override
					public void fail(int errorNo, String strMsg) {
					}

					// Runs after either outcome, so the progress dialog is hidden even though fail
					// does nothing.
					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}
				});
	}

	/**
	 * One attachment: state 0 is an image, 1 a video; path is the upload path for images and the
	 * stored video path for videos.
	 */
	public static class HuaTi {
		public int state = 0;// 0 图片 1 视频
		public String path;
	}

	@Override
	protected void _OnResume() {
		// Checked on every resume; the stored video is deleted after it is added so the next
		// resume does not add it twice.
		if (!CommonUtily.isNull(User_Common.getVideo(CurrContext).videopath)) {
			HuaTi h = new HuaTi();
			h.state = 1;
			h.path = User_Common.getVideo(CurrContext).videopath;
			list.add(h);
			bindFileEx();
			new DAL_User_Video(CurrContext).deleteWhere("1=1");// 清除之前的
		}
	}

	/**
	 * Sends the post together with the user's stored credentials; on state 0 the screen closes,
	 * and the server's info message is shown either way.
	 */
	public void AddClassDynamics(String content, String files,
								 String user_name, String password, String who_parent_id,
								 String class_id) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("content", content);
		params.put("files", files);
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("who_parent_id", who_parent_id);
		params.put("class_id", class_id);
		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/AddClassDynamics", params, new Connect.HttpListener() {
			@Override
			public void success(String body) {
				TopicInfo s = new TopicInfo();
				JsonHelper.JSON(s, body);
				if (s.state == 0) {
					Class_Dynamics_Send.this.finish();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int total, int current) {
			}

			@Override
			public void fail(int errorNo, String strMsg) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}

	/**
	 * Reply shape for AddClassDynamics: state 0 for success, info for the message to show.
	 */
	public static class TopicInfo {
		public int state;
		public String info;
	}

	/**
	 * Lists tag names in a PickerView; selection events only update tag_name, and confirm maps
	 * that name back to its id.
	 */
	public void showpop(final List<WorkshopTag.Info> info) {
		final BasePopupWindow popupWindow = new BasePopupWindow(CurrContext,
				R.layout.pop_bq, WindowType.MaxWidth);
		popupWindow.show();
		minute_pv = (PickerView) popupWindow.findViewById(R.id.minute_pv);
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < info.size(); i++) {
			data.add(info.get(i).tag_name);
		}
		minute_pv.setData(data);
		minute_pv.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				// GetWorkshopTag presets tag_name to the first tag, so confirming without any
				// selection event resolves to that tag.
				tag_name = text;
			}
		});
		popupWindow.findViewById(R.id.quxiao).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.hide();
					}
				});
		popupWindow.findViewById(R.id.queding).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.hide();
						for (Info i : info) {
							// Matching is by name, so with duplicate names the first tag in the
							// list wins.
							if (i.tag_name.equals(tag_name)) {
								workshop_tag_id = i.id + "";
								__.setText("标题", tag_name);
								break;
							}
						}
					}

				});
	}

	/**
	 * Uses url, not url1; info in the reply is itself a JSON array that is parsed a second time
	 * into tag entries.
	 */
	public void GetWorkshopTag(String workshop_id) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		new Connect(CurrContext).get(CommonUtily.url
				+ "/SER/GetWorkshopTag?workshop_id=" + workshop_id,
				new Connect.HttpListener() {
					@Override
					public void success(String body) {
						WorkshopTag s = new WorkshopTag();
						JsonHelper.JSON(s, body);
						List<Info> info = new ArrayList<Info>();
						JsonHelper.JSON(info, Info.class, s.info);
						// With tags, the first one is preselected before the picker opens; with
						// none, only a message is shown.
						if (info.size() > 0) {
							workshop_tag_id = info.get(0).id + "";
							tag_name = info.get(0).tag_name + "";
							showpop(info);
						} else {
							UtilHelper.MessageShow("该工作坊暂未设置标签");
						}
					}

					@Override
					public void progress(int total, int current) {
					}

					@Override
					public void fail(int errorNo, String strMsg) {
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}
				});
	}
	
	/**
	 * Adapter for the members to notify; null until Bind_List runs, which the publish handler
	 * checks.
	 */
	V1Adapter<Member_list> data;
	/**
	 * Raw JSON from the last member pick.
	 */
	String result;
	/**
	 * Builds a new adapter on each call, so a second pick replaces the earlier list instead of
	 * merging with it.
	 */
	public void Bind_List(List<Member_list> manger_list) {
		data = new V1Adapter<Address_List_Frament.AddressBook.Info.Member_list>(	
				CurrContext, R.layout.menmber_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Member_list>() {
			@Override
			public void Item_Click(ViewHolder view, Member_list src, int position) {
			}
			
			@Override
			public void Item_View(final ViewHolder view, Member_list src,final int position) {
				data.viewBinding.set(view.convertView, src);
				view.setText("name", src.member_nickname);
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1+src.member_head_portrait);
				// The avatar opens MyFile with no extras, so it does not depend on which member
				// was tapped.
				view.get("头像").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(CurrContext, MyFile.class);
						startActivity(intent);
					}
				});
				view.setImageResource("勾", R.drawable.dt_guanb);
				view.get("勾").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Removes by the position bound to this row; the publish handler reads the
						// adapter's list, so the member is dropped from who_parent_id too.
						data.remove(position);
						data.notifyDataSetChanged();
					}
				});
			}
		});
		MyGridView gridview = (MyGridView) __.get(R.id.gridview);
		gridview.setAdapter(data);
		// Items are added after the adapter is attached, and the notify call makes the grid draw
		// them.
		data.add(manger_list);
		data.notifyDataSetChanged();
	}
}
