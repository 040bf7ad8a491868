/*
 * Share activity that inherits all its behaviour from IWBShareActivity.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.IWBShareActivity;

public class WBShareActivity extends IWBShareActivity {
}
