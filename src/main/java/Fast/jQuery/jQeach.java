/*
 * One-method callback; each receives an index i and a jQ object.
 */
package Fast.jQuery;

/**
 * jQ遍历回调
 */
public interface jQeach {
	public void each(int i, jQ obj);
}
