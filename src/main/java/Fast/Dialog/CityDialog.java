/*
 * Shows three linked NumberPickers for province, city and area, filled from an asset file that is
 * parsed once into a static ordered map shared by every dialog. Changing the province rebuilds the
 * cities, which in turn rebuilds the areas; changing the city rebuilds only the areas. Confirm
 * reads all three values, passes them and their concatenation to the listener if one is set, and
 * hides the dialog.
 */
package Fast.Dialog;

import Fast.Helper.AssetsHelper;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.beltadex.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 省市区选择框。数据文件city每行为“省 市 区 区 …”，以空格分隔。
 */
public class CityDialog extends BaseDialog {

	public interface OnCityListener {
		public void onSelected(String province, String city, String area, String address);
	}

	// 省 -> 市 -> 区
	private static LinkedHashMap<String, LinkedHashMap<String, String[]>> data;

	private OnCityListener listener;
	private final NumberPicker provincePicker, cityPicker, areaPicker;
	/**
	 * The arrays currently shown in each picker; pick() indexes them by picker value, so each must
	 * be replaced together with a setValues call on its picker.
	 */
	private String[] provinces, cities, areas;

	public CityDialog(Context context) {
		super(context, R.layout.fast_dialog_citydialog, WindowType.MaxWidth);
		provincePicker = __.get("省");
		cityPicker = __.get("市");
		areaPicker = __.get("区");
		// load() must run before bindCity(), which reads the static map directly.
		provinces = load().keySet().toArray(new String[0]);
		setValues(provincePicker, provinces);
		bindCity();
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				bindCity();
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				bindArea();
			}
		});
		__.get("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		__.get("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String province = pick(provincePicker, provinces);
				String city = pick(cityPicker, cities);
				String area = pick(areaPicker, areas);
				if (listener != null)
					listener.onSelected(province, city, area, province + city + area);
				hide();
			}
		});
	}

	public void setOnCityListener(OnCityListener listener) {
		this.listener = listener;
	}

	/**
	 * Splits each line on single spaces: field 0 is the province, field 1 the city, the rest its
	 * areas. For example, "A B C D" files city B with areas [C, D] under A, and "A B" gives B an
	 * empty area array. Repeated province lines merge, and a repeated city replaces the earlier
	 * one. Insertion order becomes picker order.
	 */
	private static synchronized LinkedHashMap<String, LinkedHashMap<String, String[]>> load() {
		if (data == null) {
			data = new LinkedHashMap<String, LinkedHashMap<String, String[]>>();
			List<String> lines = AssetsHelper.getListFromAssets(CityDialog.class, "city", "utf-8");
			for (String line : lines == null ? new ArrayList<String>() : lines) {
				String[] s = line.trim().split(" ");
				if (s[0].isEmpty())
					continue;
				if (!data.containsKey(s[0]))
					data.put(s[0], new LinkedHashMap<String, String[]>());
				if (s.length > 1) {
					String[] area = new String[s.length - 2];
					System.arraycopy(s, 2, area, 0, area.length);
					data.get(s[0]).put(s[1], area);
				}
			}
		}
		return data;
	}

	private void bindCity() {
		cities = data.get(pick(provincePicker, provinces)).keySet().toArray(new String[0]);
		setValues(cityPicker, cities);
		bindArea();
	}

	private void bindArea() {
		String[] a = data.get(pick(provincePicker, provinces)).get(pick(cityPicker, cities));
		areas = a == null ? new String[0] : a;
		setValues(areaPicker, areas);
	}

	/**
	 * Displayed values are cleared before the range changes so the old array is never used against
	 * the new range. An empty list still shows one blank row (range 0..0).
	 */
	private static void setValues(NumberPicker picker, String[] values) {
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(Math.max(values.length - 1, 0));
		picker.setDisplayedValues(values.length > 0 ? values : new String[] { "" });
		picker.setValue(0);
	}

	/**
	 * The picker reports 0 even for an empty list, so the length check, not the picker value,
	 * decides between an entry and an empty string.
	 */
	private static String pick(NumberPicker picker, String[] values) {
		return values.length > 0 ? values[picker.getValue()] : "";
	}
}
