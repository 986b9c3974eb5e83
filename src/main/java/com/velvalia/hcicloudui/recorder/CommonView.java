/*
 * Abstract RelativeLayout base; its single constructor hands the superclass a null Context.
 */
package com.velvalia.hcicloudui.recorder;

import android.widget.RelativeLayout;

abstract class CommonView extends RelativeLayout {

	protected CommonView() {
        super(null);
    }
}
