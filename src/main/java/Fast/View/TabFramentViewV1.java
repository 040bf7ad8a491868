/*
 * Thin facade over TabFramentView. Each head setter forwards its arguments unchanged to the view
 * returned by getHeadView, and setDirection maps this class's own Direction enum onto
 * TabFramentDirection. It keeps no state of its own, so all behaviour lives in the head view and
 * the base class.
 */
package Fast.View;

import Fast.View.TabFrament.TabFramentDirection;
import Fast.View.TabFrament.TabFramentView;

import android.content.Context;
import android.util.AttributeSet;

public class TabFramentViewV1 extends TabFramentView {

	public TabFramentViewV1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabFramentViewV1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabFramentViewV1(Context context) {
		super(context);
	}

	/**
	 * 设置样式MODE
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param head_mode
	 *            设置布局模式
	 **/
	public void setHeadMode(int head_mode) {
		// Like every head setter here, this needs getHeadView to return a non-null view at the
		// time of the call.
		super.getHeadView().setHeadMode(head_mode);
	}

	/**
	 * 设置横向滚动大小;
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param head_scroll_width
	 */
	public void setHeadScrollWitdh(int head_scroll_width) {
		super.getHeadView().setHeadScrollWitdh(head_scroll_width);
	}

	/**
	 * 设置高度
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param content_height
	 */
	@Override
	public void setContentHeight(int content_height) {
		// Adds no behaviour beyond the base implementation.
		super.setContentHeight(content_height);
	}

	/**
	 * 设置分割线颜色
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param _line_color
	 */
	public void setHeadLineColor(String _line_color) {
		super.getHeadView().setHeadLineColor(_line_color);
	}

	/**
	 * 设置分割线高度
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param _line_height
	 */
	public void setHeadLineHeight(int _line_height) {
		super.getHeadView().setHeadLineHeight(_line_height);
	}

	/**
	 * 设置高度
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param height
	 */
	public void setHeadHeight(int height) {
		super.getHeadView().setHeadHeight(height);
	}

	/**
	 * 设置头部ICON高度
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param height
	 */
	public void setHeadIconHeight(int height) {
		super.getHeadView().setHeadIconHeight(height);
	}

	/**
	 * 设置头部字体颜色
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param _text_defcolor
	 * @param _text_selcolor
	 */
	public void setHeadTextColor(String _text_defcolor, String _text_selcolor) {
		super.getHeadView().setHeadTextColor(_text_defcolor, _text_selcolor);
	}

	/**
	 * 设置头部ICON显示
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param head_num_resid
	 *            设置ID[R.array.name];
	 */
	public void setHeadNumRes(int head_num_resid) {
		super.getHeadView().setHeadNumRes(head_num_resid);
	}

	/**
	 * 设置游标高度
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param height
	 * 
	 */
	public void setCursorHeight(int height) {
		super.getHeadView().setCursorHeight(height);
	}

	/**
	 * 设置游标背景颜色
	 * 
	 * <br/>
	 * //--------------------------------------
	 * 
	 * @param color
	 */
	public void setCursorColor(String color) {
		super.getHeadView().setCursorColor(color);
	}

	/**
	 * Callers pick a direction from this enum, and setDirection translates it into
	 * TabFramentDirection.
	 */
	public enum Direction {
		T123, T321;
	}

	public void setDirection(Direction direction) {
		// T321 maps to TabFramentDirection.T321, and every other value, T123 included, takes the
		// default branch to T123. A null argument throws NullPointerException at the switch.
		switch (direction) {
		case T321:
			super.setDirection(TabFramentDirection.T321);
			break;
		default:
			super.setDirection(TabFramentDirection.T123);
			break;
		}
	}

}
