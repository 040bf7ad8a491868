/*
 * One-method callback; click receives a jQ object.
 */
package Fast.jQuery;

/**
 * jQ点击回调
 */
public interface jQclick {
	public void click(jQ obj);
}
