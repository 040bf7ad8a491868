/*
 * Both directions walk a class's public fields and use each field's own name as the JSON key.
 * Reading goes from fill() to value() for each field. value() calls back into fill() for nested
 * objects and into readList() for lists, so nesting of any depth follows the field types. Errors
 * are logged rather than thrown, and a bad field keeps its default.
 */
package Fast.Helper;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * JSON与实体互转：按名称读写实体的public字段
 */
public class JsonHelper {
	private static final String TAG = "JsonHelper";

	/**
	 * 把JSON对象填入实体（含静态字段）。缺少的键保持默认值；对象或数组读入String字段时得到它的JSON文本。
	 */
	public static void JSON(Object model, String json) {
		if (model == null || json == null || json.trim().isEmpty())
			return;
		try {
			fill(model, new JSONObject(json));
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	/**
	 * 把JSON数组的每一项按cls读出，加到list末尾
	 */
	public static <T> void JSON(List<? super T> list, Class<T> cls, String json) {
		if (list == null || json == null || json.trim().isEmpty())
			return;
		try {
			// Items read before a failing item stay in the list, because readList() adds them one
			// at a time.
			readList(list, cls, new JSONArray(json));
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	/**
	 * 实体、列表或数组转JSON文本
	 */
	public static String ToJSON(Object object) {
		// A bare String, Number or Boolean comes back as its own toString(), not as quoted JSON.
		return toJson(object).toString();
	}

	/**
	 * Used only when writing: static and final fields are left out of the output, unlike fill(),
	 * which also sets static fields.
	 */
	private static boolean isData(Field f) {
		int m = f.getModifiers();
		return !Modifier.isStatic(m) && !Modifier.isFinal(m);
	}

	private static void fill(Object model, JSONObject jo) {
		// 静态字段也填（调用者按类读取，如 WorkshopMainInfo.Info.advList）
		for (Field f : model.getClass().getFields()) {
			// isNull() is true both for a missing key and for a JSON null, so either leaves the
			// field as it was.
			if (Modifier.isFinal(f.getModifiers()) || jo.isNull(f.getName()))
				continue;
			try {
				f.set(model, value(jo.get(f.getName()), f.getType(), f.getGenericType()));
			} catch (Exception e) {
				// 类型不符的值不填，字段保持默认值
				Log.d(TAG, f.getName() + ": " + e);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void readList(List list, Class<?> cls, JSONArray array) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			// Null entries are skipped, so the list can end up shorter than the array.
			if (!array.isNull(i))
				list.add(value(array.get(i), cls, cls));
		}
	}

	// 把一个JSON值转为字段类型
	private static Object value(Object v, Class<?> type, Type generic) throws Exception {
		if (type == String.class)
			return v.toString();
		if (type == int.class || type == Integer.class)
			return number(v).intValue();
		if (type == long.class || type == Long.class)
			return number(v).longValue();
		if (type == float.class || type == Float.class)
			return number(v).floatValue();
		if (type == double.class || type == Double.class)
			return number(v).doubleValue();
		if (type == boolean.class || type == Boolean.class)
			return v instanceof Boolean ? v : "true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString());
		if (List.class.isAssignableFrom(type)) {
			// Raw lists, and element types that are wildcards or type variables, fall back to
			// String items.
			Class<?> item = String.class;
			if (generic instanceof ParameterizedType) {
				Type t = ((ParameterizedType) generic).getActualTypeArguments()[0];
				if (t instanceof Class)
					item = (Class<?>) t;
			}
			List<Object> list = new ArrayList<Object>();
			readList(list, item, v instanceof JSONArray ? (JSONArray) v : new JSONArray(v.toString()));
			return list;
		}
		// Any other type is read as a nested entity through its no-argument constructor, made
		// accessible so private ones also work; a value given as text is parsed as a JSON object
		// first.
		Constructor<?> c = type.getDeclaredConstructor();
		c.setAccessible(true);
		Object model = c.newInstance();
		fill(model, v instanceof JSONObject ? (JSONObject) v : new JSONObject(v.toString()));
		return model;
	}

	private static Number number(Object v) {
		if (v instanceof Number)
			return (Number) v;
		String s = v.toString().trim();
		try {
			// Tries a whole number first, then a decimal: "3.5" fails Long.valueOf and becomes
			// 3.5, and an int field then gets 3.
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			return Double.valueOf(s);
		}
	}

	private static Object toJson(Object o) {
		if (o == null)
			return JSONObject.NULL;
		if (o instanceof String || o instanceof Number || o instanceof Boolean)
			return o;
		if (o instanceof Character)
			return o.toString();
		JSONArray array = new JSONArray();
		if (o instanceof Collection) {
			for (Object item : (Collection<?>) o)
				array.put(toJson(item));
			return array;
		}
		if (o.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(o); i++)
				array.put(toJson(Array.get(o, i)));
			return array;
		}
		JSONObject jo = new JSONObject();
		for (Field f : o.getClass().getFields()) {
			if (!isData(f))
				continue;
			try {
				jo.put(f.getName(), toJson(f.get(o)));
			} catch (Exception e) {
				Log.d(TAG, f.getName() + ": " + e);
			}
		}
		return jo;
	}
}
