// Stand-in for Vitamio's MediaController (io.vov.vitamio.widget): Android's own media controls.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        super(context);
    }
}
