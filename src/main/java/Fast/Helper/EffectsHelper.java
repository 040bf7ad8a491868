package Fast.Helper;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 动画效果
 */
public class EffectsHelper {
	public static Animation getAnimation(Context context, int animId) {
		return AnimationUtils.loadAnimation(context, animId);
	}
}
