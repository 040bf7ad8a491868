/*
 * Each instance works out its entity class and column fields once in the constructor and makes
 * sure the table exists. It then maps entities to rows with reflection in save(), and rows back to
 * entities in sql(). All instances share one static SQLiteOpenHelper, so every table lives in the
 * same database file. The helper's onCreate and onUpgrade do nothing, because each DbModel creates
 * its own table on construction.
 */
package Fast.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体的表操作：表名为实体类名，列为实体的public字段，@DbKEY字段为主键。
 * 子类写作 class XX_DAL extends DbModel&lt;实体&gt;。
 */
public class DbModel<T> {
	private static final String DB_NAME = "Fast.db";
	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	private final Class<T> cls;
	private final String table;
	private final ArrayList<Field> fields = new ArrayList<Field>();
	private Field key;

	@SuppressWarnings("unchecked")
	public DbModel(Context context) {
		// Needs a direct subclass with a concrete type argument, as in User_DAL extends
		// DbModel<User>; constructing DbModel itself fails here because its superclass type is not
		// parameterized.
		cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		table = cls.getSimpleName();
		for (Field f : cls.getFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) || Modifier.isFinal(m))
				continue;
			fields.add(f);
			// If several fields carry @DbKEY, the last one found wins.
			if (f.isAnnotationPresent(DbKEY.class))
				key = f;
		}
		synchronized (DbModel.class) {
			// 整个程序共用一个库；程序(Application)换了才重新打开
			if (helper == null || helperContext != context.getApplicationContext()) {
				if (helper != null)
					helper.close();
				helperContext = context.getApplicationContext();
				helper = new SQLiteOpenHelper(helperContext, DB_NAME, null, 1) {
					@Override
					public void onCreate(SQLiteDatabase db) {
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
			}
		}
		createTable();
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private static boolean isInteger(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == boolean.class || t == Boolean.class;
	}

	private static boolean isReal(Class<?> t) {
		return t == float.class || t == Float.class || t == double.class || t == Double.class;
	}

	// 表不存在时建表；整数主键自增
	private void createTable() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			Class<?> t = f.getType();
			sql.append(i > 0 ? ", " : "").append('"').append(f.getName()).append("\" ");
			// Booleans and all whole-number types become INTEGER, float and double become REAL,
			// and everything else is TEXT. Example: User with @DbKEY int id and String name gives
			// CREATE TABLE IF NOT EXISTS "User" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name"
			// TEXT).
			sql.append(isInteger(t) ? "INTEGER" : isReal(t) ? "REAL" : "TEXT");
			if (f == key)
				sql.append(isInteger(t) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
		}
		// Because of IF NOT EXISTS, an existing table keeps its columns, and fields added to the
		// entity later get no column.
		db().execSQL(sql.append(")").toString());
	}

	/**
	 * 保存：主键相同的行被替换；整数主键为0时新增一行，并把新主键写回实体
	 */
	public void save(T model) {
		try {
			ContentValues values = new ContentValues();
			for (Field f : fields) {
				Object v = f.get(model);
				// A zero integer key is left out so SQLite assigns the next id.
				if (f == key && isInteger(f.getType()) && v != null && ((Number) v).longValue() == 0)
					continue;
				if (v == null)
					values.putNull(f.getName());
				else if (v instanceof Boolean)
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				else if (v instanceof Number && isInteger(f.getType()))
					values.put(f.getName(), ((Number) v).longValue());
				else if (v instanceof Number)
					values.put(f.getName(), ((Number) v).doubleValue());
				else
					values.put(f.getName(), v.toString());
			}
			// CONFLICT_REPLACE removes a row with the same key before inserting, which lets save()
			// both insert and update.
			long id = db().insertWithOnConflict("\"" + table + "\"", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			// The new id is written back only when the key was left out: saving a User with id 0
			// that becomes row 7 sets id to 7.
			if (key != null && id > 0 && !values.containsKey(key.getName()))
				key.set(model, key.getType() == long.class || key.getType() == Long.class ? (Object) id : (Object) (int) id);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void saveAll(List<T> models) {
		for (T model : models)
			save(model);
	}

	// 按条件查询，条件为SQL的where部分
	public ArrayList<T> where(String where) {
		// where is put into the SQL text exactly as given, so it must be a valid condition, with
		// any values quoted by the caller.
		return sql("SELECT * FROM \"" + table + "\" WHERE " + where);
	}

	// 按条件查询第一行，没有返回null
	public T findWhere(String where) {
		ArrayList<T> list = where(where);
		return list.isEmpty() ? null : list.get(0);
	}

	public void deleteWhere(String where) {
		db().execSQL("DELETE FROM \"" + table + "\" WHERE " + where);
	}

	// 执行查询语句，每行读成一个实体
	public ArrayList<T> sql(String sql) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = db().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				// The entity needs an accessible no-argument constructor.
				T model = cls.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					// Columns missing from the result or holding NULL leave the field at its
					// default, and field types not listed below are never set.
					if (i < 0 || cursor.isNull(i))
						continue;
					Class<?> t = f.getType();
					if (t == int.class || t == Integer.class)
						f.set(model, cursor.getInt(i));
					else if (t == long.class || t == Long.class)
						f.set(model, cursor.getLong(i));
					else if (t == short.class || t == Short.class)
						f.set(model, cursor.getShort(i));
					else if (t == boolean.class || t == Boolean.class)
						f.set(model, cursor.getInt(i) != 0);
					else if (t == float.class || t == Float.class)
						f.set(model, cursor.getFloat(i));
					else if (t == double.class || t == Double.class)
						f.set(model, cursor.getDouble(i));
					else if (t == String.class)
						f.set(model, cursor.getString(i));
				}
				list.add(model);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
