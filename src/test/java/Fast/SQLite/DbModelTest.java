/*
 * Checks DbModel subclasses that store a class's public fields in a table named after the class,
 * with the field marked DbKEY as the key. With an int key of zero, save adds a new row, and the
 * stored id matches the saved object's id afterwards. With a String key already set, save replaces
 * the row that has that key. where, findWhere, deleteWhere and sql all take raw SQL text.
 */
package Fast.SQLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DbModelTest {
	// 与应用的 User_Model.SearchInfo / Search_VER 同样写法
	public static class SearchInfo {
		@DbKEY
		public int id;
		public String searchcount;
		public String username;
		public float score;
	}

	/**
	 * The generic argument alone tells DbModel which class and table to use; the subclass adds
	 * only a constructor.
	 */
	public static class Search_DAL extends DbModel<SearchInfo> {
		public Search_DAL(Context context) {
			super(context);
		}
	}

	public static class ClassInfo {
		@DbKEY
		public String id;
		public String class_name;
	}

	public static class Class_DAL extends DbModel<ClassInfo> {
		public Class_DAL(Context context) {
			super(context);
		}
	}

	private static SearchInfo search(String text, String user) {
		SearchInfo s = new SearchInfo();
		s.searchcount = text;
		s.username = user;
		s.score = 1.5f;
		return s;
	}

	@Test
	public void saveWithZeroKeyAddsRowsThatWhereReads() {
		Search_DAL dal = new Search_DAL(RuntimeEnvironment.getApplication());
		SearchInfo first = search("数学", "a");
		dal.save(first);
		dal.save(search("语文", "a"));
		dal.save(search("英语", "b"));
		// A second DAL instance reads the same rows, so the data lives in the database, not in the
		// DAL object.
		ArrayList<SearchInfo> rows = new Search_DAL(RuntimeEnvironment.getApplication()).where("username='a'");
		assertEquals(2, rows.size());
		// Rows come back in the order they were saved, so index 0 is the first saved row.
		assertEquals("数学", rows.get(0).searchcount);
		assertEquals(1.5f, rows.get(0).score, 0);
		assertEquals(first.id, rows.get(0).id);
		assertEquals(3, dal.sql("SELECT * FROM SearchInfo").size());
	}

	@Test
	public void saveWithSameKeyReplacesTheRow() {
		Class_DAL dal = new Class_DAL(RuntimeEnvironment.getApplication());
		ClassInfo c = new ClassInfo();
		c.id = "1";
		c.class_name = "小一班";
		dal.save(c);
		c.class_name = "小二班";
		dal.save(c);
		// 1=1 matches every row, and only one is left after saving the same id twice.
		assertEquals(1, dal.where("1=1").size());
		assertEquals("小二班", dal.findWhere("id='1'").class_name);
	}

	@Test
	public void deleteWhereRemovesOnlyMatchingRows() {
		Search_DAL dal = new Search_DAL(RuntimeEnvironment.getApplication());
		dal.save(search("数学", "a"));
		SearchInfo kept = search("英语", "b");
		dal.save(kept);
		dal.deleteWhere("username='a'");
		// findWhere gives null when no row matches, rather than throwing.
		assertNull(dal.findWhere("username='a'"));
		assertEquals(kept.id, dal.findWhere("1=1").id);
		dal.deleteWhere("1=1");
		assertNull(dal.findWhere("1=1"));
	}
}
