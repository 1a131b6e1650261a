// Stand-in for the video SDK's render view (com.gensee.view.GSVideoView), which no registry
// serves. The app inflates it from a layout and uses its SurfaceHolder, so it is a plain
// SurfaceView; the stand-in player draws nothing on it.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GSVideoView extends SurfaceView {
	public GSVideoView(Context context) {
		super(context);
	}

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
