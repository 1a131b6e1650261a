// Stand-in for the camera part of the zxing Android client (com.zxing.android.camera.CameraManager),
// which apps copy into their source and no registry serves. It is a device stand-in: no camera is
// opened. Its preview frames are the picture a test hands it with setFrame(Bitmap); without one
// the preview stays empty and nothing is ever decoded.
package com.zxing.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
	private static volatile Bitmap frame;

	private final Context context;
	private boolean open;
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	/** Test hook: the picture every later preview frame shows (null: none). */
	public static void setFrame(Bitmap bitmap) {
		frame = bitmap;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (holder == null) {
			throw new IOException("no preview surface");
		}
		open = true;
	}

	public synchronized void closeDriver() {
		open = false;
		previewing = false;
	}

	public synchronized void startPreview() {
		previewing = open;
	}

	public synchronized void stopPreview() {
		previewing = false;
	}

	/** The current preview frame, or null when not previewing or there is no picture. */
	public synchronized Bitmap getFrame() {
		return previewing ? frame : null;
	}

	/** The scan square in screen pixels: 5/8 of the shorter screen side, centred. */
	public Rect getFramingRect() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
		int left = (dm.widthPixels - side) / 2;
		int top = (dm.heightPixels - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}
}
