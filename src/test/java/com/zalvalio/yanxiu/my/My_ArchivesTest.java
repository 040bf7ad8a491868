/*
 * Tests the member archives screens through their views: each test signs in, opens an archives
 * screen or one of its edit forms, acts on it, then checks what a newly opened screen shows.
 * addChangeDelete links the helpers. It opens the archives, uses next to reach the form that a
 * click started, fills and submits that form with save, and reopens the archives after every step.
 * This way the assertions never read the screen that launched the form. progressShown scans every
 * dialog Robolectric has recorded, so it only means something after the action whose progress
 * dialog should have closed.
 */
package com.zalvalio.yanxiu.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import Fast.Dialog.SFProgrssDialog;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class My_ArchivesTest extends AppTest {

    /**
     * Each call builds a new activity from an empty intent. addChangeDelete relies on that to see
     * what the forms saved instead of the state left on an older instance.
     */
    private static My_Archives archives() {
        return open(My_Archives.class, new Intent());
    }

    /** Fills a form's fields (tags) with values and saves it: the form stores the new profile and closes. */
    private static void save(Activity form, String[] fields, String... values) {
        // The cast requires every form passed in to extend the framework base activity. Any other
        // activity fails here with ClassCastException.
        Fast.Activity.BaseActivity f = (Fast.Activity.BaseActivity) form;
        // Fields and values pair by index. values needs at least as many entries as fields, or the
        // loop throws ArrayIndexOutOfBoundsException. Extra values are ignored.
        for (int i = 0; i < fields.length; i++) f.__.setText(fields[i], values[i]);
        form.findViewById(R.id.righttitle).performClick();
        // If the form is still open after settle, the save failed. The test stops at this
        // assertion rather than at a later list comparison.
        settle();
        assertTrue(form.isFinishing());
    }

    private static boolean progressShown() {
        // Only progress dialogs of this class that are still showing count. A dismissed one is
        // ignored, and so are other dialogs such as the delete confirmation.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SFProgrssDialog && d.isShowing()) return true;
        return false;
    }

    /**
     * 王丽 adds an entry with the archives' add button, changes it from its row and deletes it with a
     * long press; the archives, read again from what sign-in stored, show each step. The first
     * field is the one that the list shows (tag); the changed entry shows detail at detailTag.
     */
    private static void addChangeDelete(String add, int list, String tag, String[] form, String[] added, String[] changed,
                                        String detailTag, String detail) {
        signIn("13800000001", "123456");
        My_Archives archives = archives();
        // The list must already hold an entry or get(0) throws. That entry is kept as seed and
        // must stay first through every step.
        String seed = texts(archives, list, tag).get(0);
        archives.__.get(add).performClick();
        save(next(archives), form, added);
        archives = archives();
        // The expected order is seed then the added entry, so a new entry must appear after the
        // existing one.
        assertEquals(Arrays.asList(seed, added[0]), texts(archives, list, tag));

        // Row 1 is the added entry. The click goes to its lin view, and the form it starts is
        // picked up by next.
        rows(archives.getWindow().getDecorView(), list).get(1).findViewById(R.id.lin).performClick();
        save(next(archives), form, changed);
        archives = archives();
        assertEquals(Arrays.asList(seed, changed[0]), texts(archives, list, tag));
        // The detail column is read from the changed row at index 1. For work, the start and end
        // dates are joined by 至 as entered. For education and training, the start date alone is
        // expected with two-digit month and day, so 2024-3-6 must show as 2024-03-06.
        assertEquals(detail, texts(archives, list, detailTag).get(1));

        // The long press on the same row asks for confirmation, and queding confirms it.
        rows(archives.getWindow().getDecorView(), list).get(1).findViewById(R.id.lin).performLongClick();
        tapDialog(R.id.queding);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the seed remains, so the delete removed just the long-pressed row.
        assertEquals(Arrays.asList(seed), texts(archives(), list, tag));
    }

    @Test
    public void aWorkExperienceIsAddedChangedAndDeleted() {
        // Work entries are matched by the work_unit tag. Their time detail keeps both dates
        // unpadded.
        addChangeDelete("工作经历添加", R.id.listview, "work_unit", new String[] {"工作单位", "开始时间", "结束时间"},
                new String[] {"星星幼儿园", "2012-9-1", "2015-7-1"}, new String[] {"月亮幼儿园", "2012-9-1", "2015-8-1"},
                "时间", "2012-9-1至2015-8-1");
    }

    @Test
    public void anEducationIsAddedChangedAndDeletedWithItsDate() {
        // Education shows only its start date, padded: 2019-7-1 becomes 2019-07-01.
        addChangeDelete("教育经历添加", R.id.listview_jy, "graduated_school", new String[] {"毕业院校", "开始时间", "学历", "备注"},
                new String[] {"北京师范大学", "2019-6-30", "硕士", "学前教育"}, new String[] {"首都师范大学", "2019-7-1", "硕士", "学前教育"},
                "时间", "2019-07-01");
    }

    @Test
    public void aTrainingIsAddedChangedAndDeleted() {
        // Training rows are also read through the work_unit tag, which holds the training content
        // here.
        addChangeDelete("培训经历添加", R.id.listview_px, "work_unit", new String[] {"培训内容", "开始时间"},
                new String[] {"绘本阅读培训", "2024-3-5"}, new String[] {"绘本教学培训", "2024-3-6"}, "时间", "2024-03-06");
    }

    @Test
    public void aSkillIsAddedChangedAndDeleted() {
        // Skills check proficiency instead of a time, and the value must show exactly as entered.
        addChangeDelete("专业技能添加", R.id.listview_jn, "skill_name", new String[] {"技能名称", "熟练度"},
                new String[] {"舞蹈", "一般"}, new String[] {"民族舞", "熟练"}, "proficiency", "熟练");
    }

    @Test
    public void basicDataAndANewPhoneShowAndSignInStaysWithTheOldName() {
        signIn("13800000001", "123456");
        My_Archives archives = archives();
        // The basic-data form opens with the unit already filled in, and that value is checked
        // before any edit.
        archives.__.get("基本资料编辑").performClick();
        My_Archives_Data_Update form = next(archives);
        assertEquals("阳光幼儿园", form.__.getText("单位"));
        // The name and phone are changed together. Both must show on the reopened archives.
        save(form, new String[] {"姓名", "电话"}, "王丽娟", "13800000009");
        archives = archives();
        assertEquals("王丽娟", text(archives, "姓名"));
        assertEquals("13800000009", text(archives, "电话"));

        // A new form tries the phone number another account signs in with. save() is not used here
        // because this form must stay open after the refusal.
        form = open(My_Archives_Data_Update.class, new Intent());
        form.__.setText("电话", "13800000002");
        form.findViewById(R.id.righttitle).performClick();
        settle();
        assertEquals("该手机号已被使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCroppedPictureBecomesTheHeadPicture() throws Exception {
        signIn("13800000001", "123456");
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // Request code 100 with RESULT_OK and a PATH extra is the result that uploads the file at
        // that path. Three bytes are enough for the upload.
        archives()._OnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("PATH", picture.getPath()));
        settle();
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        String head = User_Common.getVerify(RuntimeEnvironment.getApplication()).head_portrait;
        // The stored head path must start with /upload/ and end with the temp file's name. head is
        // passed as the message so a failure shows the actual value.
        assertTrue(head, head.startsWith("/upload/") && head.endsWith(picture.getName()));
    }

    @Test
    public void aDeleteThatTheServerRefusesLeavesNoProgressUp() {
        signIn("13800000003", "123456");
        // This account opens member 1's archives through My_Archives1, whose rows carry a delete
        // view. Deleting the first skill there is refused.
        My_Archives1 teacher = open(My_Archives1.class, new Intent().putExtra("member_id", "1"));
        rows(teacher, R.id.listview_jn).get(0).findViewById(R.id.delete).performClick();
        tapDialog(R.id.queding);
        assertEquals("该记录不存在", toast());
        // Even after the refusal, no progress dialog may be left showing.
        assertFalse(progressShown());
    }

    @Test
    public void aSaveWithoutNetworkSaysSoAndLeavesNoProgressUp() {
        signIn("13800000001", "123456");
        My_Archives_Professional_Add form = open(My_Archives_Professional_Add.class, new Intent());
        form.__.setText("技能名称", "舞蹈");
        form.__.setText("熟练度", "一般");
        // Port 1 on loopback makes the request fail to connect. url is a static field, so every
        // screen uses the changed value.
        CommonUtily.url = "http://127.0.0.1:1";
        tap(form.findViewById(R.id.righttitle));
        assertEquals("提交失败", toast());
        assertFalse(progressShown());
        // Unlike the success path in save(), a failed submit leaves the form open.
        assertFalse(form.isFinishing());
    }
}
