package Fast.Helper;

import android.content.Context;

public class UtilHelper extends UtilHelper2{

	public static void MessageShow(String Message)
	{
		showToast(context,Message);
	}
	public static void MessageShow(Context context, String Message)
	{
		showToast(context, Message);
	}

	public static void MessageShowPro(String Message)
	{
		showProgrssDialog(context, Message);
	}
	public static void MessageShowPro(Context context, String Message)
	{
		showProgrssDialog(context, Message);
	}

	public static void MessageShowProHide()
	{
		hideProgressDialog();
	}
}
