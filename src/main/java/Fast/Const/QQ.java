/*
 * Holds the QQ application ID, read only through its getter.
 */
package Fast.Const;

/**
 * QQ互联应用设置：App ID
 */
public class QQ {
	private String App_ID = "YOUR_QQ_APP_ID";

	public String getApp_ID() {
		return App_ID;
	}
}
