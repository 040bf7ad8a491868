/*
 * Wraps Spinner so callers fill it with name/value pairs and read back the chosen value or name
 * instead of positions. Options are collected with addOption, then Bind builds an ArrayAdapter
 * from their names, attaches an internal selection listener that records the position in index and
 * forwards it to the caller's listener, and optionally preselects. Because the adapter is a
 * snapshot of the names, Bind must be called again after options change so positions still match
 * the list.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MySpinnerView extends Spinner {

    private static final String TAG = "BaseSpinner";

    /**
     * Name is the text shown in the list and Value the key matched by selectedValue and returned
     * by getSelectedValue; the single-argument addOption uses one string for both.
     */
    public static class SpinnerOption {
        public String Name = "";
        public String Value = "";

        public SpinnerOption(String Name, String Value) {
            this.Name = Name;
            this.Value = Value;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, SpinnerOption option);
    }

    private Context Context;
    private List<SpinnerOption> options = new ArrayList<SpinnerOption>();
    private String SelectedVal = "";
    /**
     * Position of the last item reported by the spinner; it stays 0 until a selection arrives, so
     * the getters then describe the first option.
     */
    private int index = 0;
    /**
     * When true, Bind reports the option at index to the listener right away, without waiting for
     * a selection event.
     */
    private boolean Auto = false;
    private OnItemSelectedListener Listener = null;

	/* public constructor */

    public MySpinnerView(Context context) {
        super(context);
        init(context);
    }

    public MySpinnerView(Context context, int mode) {
        super(context, mode);
        init(context);
    }

    public MySpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MySpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MySpinnerView(Context context, AttributeSet attrs, int defStyle,
                         int mode) {
        super(context, attrs, defStyle, mode);
        init(context);
    }

    public void setAuto(boolean auto) {
        this.Auto = auto;
    }

    /* start of private method */

    private void init(Context context) {
        this.Context = context;
        options = new ArrayList<SpinnerOption>();
    }

	/* public method */

    public void Bind() {
        List<String> optionArr = new ArrayList<String>();

        for (SpinnerOption src : this.options) {
            optionArr.add(src.Name);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Context,
                android.R.layout.simple_spinner_item, optionArr.toArray(new String[0]));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.setAdapter(adapter);
        this.addListener();

        // Example: after clearOption and three new options, a stale index of 5 falls back to 0 and
        // the listener receives (0, first option).
        if (this.Auto && options.size() > 0) {
            if (index >= options.size()) {
                index = 0;
            }
            SpinnerOption o = options.get(index);
            if (this.Listener != null) {
                this.Listener.onItemSelected(index, o);
            }
        }

        // Every option whose Value matches is selected in turn, so with duplicate values the last
        // one wins.
        if (this.SelectedVal != "") {
            for (int i = 0; i < this.options.size(); i++) {
                if (this.options.get(i).Value.equals(this.SelectedVal)) {
                    this.setSelection(i);
                }
            }
        }
    }

    private void addListener() {
        this.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Looks up by position in the live options list, which matches the adapter only
                // while options are unchanged since Bind.
                SpinnerOption o = options.get(position);
                index = position;
                if (Listener != null) {
                    Listener.onItemSelected(index, o);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    public void Bind(OnItemSelectedListener listener) {
        this.Listener = listener;
        this.Bind();
    }

    public void selectedValue(String Value) {
        this.SelectedVal = Value;
    }

    /**
     * Returns null instead of throwing when options is empty or index is out of range, because the
     * lookup's exception is swallowed.
     */
    public String getSelectedValue() {
        String s = null;
        try {
            s = options.get(index).Value;
        } catch (Exception e) {
        }
        return s;
    }

    public String getSelectedText() {
        String s = null;
        try {
            s = options.get(index).Name;
        } catch (Exception e) {
        }
        return s;
    }

    public SpinnerOption getOption(int index) {
        return options.get(index);
    }

    public void clearOption() {
        this.options.clear();
    }

    public void addOption(String Name, String Value) {
        this.options.add(new SpinnerOption(Name, Value));
    }

    public void addOption(String Value) {
        this.options.add(new SpinnerOption(Value, Value));
    }
}
