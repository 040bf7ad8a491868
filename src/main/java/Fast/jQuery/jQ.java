/*
 * Wraps an Android View so calls can be chained on it. A root wrapper built from a view fills its
 * child list through find, either by text substring over the whole subtree or by exact class among
 * direct children. Each match becomes a wrapper whose parent is the wrapper that searched. Setters
 * act on the wrapped view when there is one, and otherwise on every collected child. Bulk changes
 * therefore go through childs(), which returns a view-less wrapper holding the same child list.
 */
package Fast.jQuery;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class jQ
{
    /**
     * Results of the last find. Each find replaces this with a fresh list, so earlier results are
     * dropped from this wrapper.
     */
    private ArrayList<jQ> currChilds = null;
    private View currView = null;
    private jQ currParent = null;
    /**
     * Handler set by click(jQclick) and reused by click().
     */
    private jQclick jqClick = null;

    /**
     * A root wrapper is its own parent, so parent() on it returns itself rather than null.
     */
    public jQ(View view)
    {
        currView = view;
        currChilds = new ArrayList<jQ>();
        currParent = this;
    }

    /**
     * Used only for matches from find, linking each one back to the wrapper that searched.
     */
    private jQ(View view, jQ parent)
    {
        currView = view;
        currChilds = new ArrayList<jQ>();
        currParent = parent;
    }

    public jQ parent()
    {
        return currParent;
    }

    /**
     * The returned wrapper has a null view, which sends hide, show, text, textColor and background
     * to each child. It holds this wrapper's list by reference, so a later find here swaps in a
     * new list and the earlier returned wrapper keeps the old one.
     */
    public jQ childs()
    {
        jQ jq = new jQ(null);
        jq.currChilds = currChilds;
        return jq;
    }

    public View view()
    {
        return currView;
    }

    /**
     * Keys are split on commas and blank ones are skipped. Matches for all keys collect into one
     * list, so a view matching two keys appears twice; for example "ok,,save" searches "ok" and
     * then "save". It returns this, whose own setters still act on the root view, not on the
     * matches.
     */
    public jQ find(String keys)
    {
        currChilds = new ArrayList<jQ>();
        String[] arrayKey = keys.split(",");
        for (String key : arrayKey)
        {
            if (!key.trim().isEmpty())
                find(this, currView, key);
        }
        return this;
    }

    /**
     * Walks depth-first over every descendant. Each child is tested if it is a TextView and then
     * searched in turn, and the recursion ends at views that are not ViewGroups.
     */
    private void find(jQ jq, View view, String key)
    {
        if (view instanceof ViewGroup)
        {
            ViewGroup vpent = (ViewGroup) view;
            if (vpent != null)
            {
                for (int i = 0; i < vpent.getChildCount(); i++)
                {
                    View v = vpent.getChildAt(i);
                    if (v instanceof TextView)
                    {
                        String content = ((TextView) v).getText().toString();
                        // Both the view text and the key are lowercased before the substring
                        // test.
                        if (content.toLowerCase().indexOf(key.toLowerCase())!= -1)
                            jq.currChilds.add(new jQ(v, jq));
                    }
                    find(jq, v, key);
                }
            }
        }
    }

    public jQ find(Type type)
    {
        currChilds = new ArrayList<jQ>();
        find(this, currView, type);
        return this;
    }

    /**
     * Looks only at direct children of the view and matches by exact runtime class, so a subclass
     * of the given type is not collected.
     */
    private void find(jQ jq, View view, Type type)
    {
        if (view instanceof ViewGroup)
        {
            ViewGroup vpent = (ViewGroup) view;
            if (vpent != null)
            {
                for (int i = 0; i < vpent.getChildCount(); i++)
                {
                    View v = vpent.getChildAt(i);
                    if (v.getClass() == type)
                        jq.currChilds.add(new jQ(v, jq));
                }
            }
        }
    }

    /**
     * Returns null only when there are no matches; otherwise an index outside 0..size-1 throws
     * from ArrayList.get.
     */
    public jQ eq(int index)
    {
        return currChilds.size() > 0 ? currChilds.get(index) : null;
    }

    /**
     * Calls func with each match's position and its wrapper, in list order.
     */
    public void each(jQeach func)
    {
        for (int i = 0; i < currChilds.size(); i++)
            func.each(i, currChilds.get(i));
    }

    /**
     * GONE also removes the view from layout, unlike INVISIBLE.
     */
    public void hide()
    {
        if (currView != null)
            currView.setVisibility(View.GONE);
        else
            for (jQ jq : currChilds)
                jq.currView.setVisibility(View.GONE);
    }


    public void show()
    {
        if (currView != null)
            currView.setVisibility(View.VISIBLE);
        else
            for (jQ jq : currChilds)
                jq.currView.setVisibility(View.VISIBLE);
    }


    /**
     * Views that are not TextViews are passed over without error.
     */
    public jQ text(String text)
    {
        if (currView != null)
        {
            text(currView, text);
        }
        else
        {
            for (jQ jq : currChilds)
            {
                View v = jq.currView;
                text(v, text);
            }
        }

        return this;
    }

    private void text(View v,String text)
    {
        if (v instanceof TextView)
        {
            ((TextView) v).setText(text);
        }
    }

    /**
     * Returns an empty string for a view-less or non-TextView wrapper, so callers cannot tell that
     * case apart from empty text.
     */
    public String text()
    {
        if (currView != null && (currView instanceof TextView))
            return ((TextView) currView).getText().toString();

        return "";
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on a string it does not know.
     */
    public jQ textColor(String colorText)
    {
        int color = Color.parseColor(colorText);
        return textColor(color);
    }

    public jQ textColor(int color)
    {
        if (currView != null)
        {
            textColor(currView, color);
        }
        else
        {
            for (jQ jq : currChilds)
            {
                View v = jq.currView;
                textColor(v, color);
            }
        }

        return this;
    }

    private void textColor(View v,int color)
    {
        if (v instanceof TextView)
        {
            ((TextView) v).setTextColor(color);
        }
    }

    public jQ background(String colorText)
    {
        int color = Color.parseColor(colorText);
        return background(color);
    }

    public jQ background(int color)
    {
        if (currView != null)
            currView.setBackgroundColor(color);
        else
            for (jQ jq : currChilds)
                jq.currView.setBackgroundColor(color);

        return this;
    }

    /**
     * Unlike the other setters, this does nothing on a view-less wrapper from childs().
     */
    public jQ image(int resid)
    {

        if (currView != null)
        {
            currView.setBackgroundResource(resid);
        }

        return this;
    }

    /**
     * Runs the stored handler directly, without a real tap, and only when both a view and a
     * handler are set.
     */
    public void click()
    {
        if (currView != null && jqClick != null)
            jqClick.click(this);
    }

    /**
     * The handler is stored even on a view-less wrapper, but a listener is only installed on a
     * real view. That listener passes this wrapper to the handler, not the tapped View.
     */
    public void click(final jQclick jqClick)
    {
        this.jqClick = jqClick;

        if (currView != null)
        {
            final jQ q = this;
            currView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    jqClick.click(q);
                }
            });
        }
    }
}
