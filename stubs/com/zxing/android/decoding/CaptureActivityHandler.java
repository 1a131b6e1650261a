// Stand-in for the zxing Android client's CaptureActivityHandler (com.zxing.android.decoding),
// which apps copy into their source and no registry serves. It really decodes: a worker thread
// takes the camera's current frame, runs zxing core on it (RGBLuminanceSource, HybridBinarizer,
// MultiFormatReader; all formats when none are given) and, on success, calls
// activity.handleDecode(result, frame) on the main thread and stops. A frame without a code is
// retried every RETRY_MS. Message RESTART_PREVIEW (8) starts decoding again.
package com.zxing.android.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.gensee.qr.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.android.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * The whole frame goes to handleDecode as the bitmap, and decode() below reads all of it through
 * RGBLuminanceSource with no crop. The zxing client instead builds a PlanarYUVLuminanceSource from
 * the YUV preview data, cropped to the framing rectangle, and hands over a rendering of only that
 * area.
 */
public final class CaptureActivityHandler extends Handler {
	public static final int RESTART_PREVIEW = 8;
	private static final int DECODE_SUCCEEDED = 9;
	private static final long RETRY_MS = 200;

	private enum State { PREVIEW, SUCCESS, DONE }

	private final CaptureActivity activity;
	private final CameraManager camera;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private volatile State state = State.SUCCESS;

	private final Runnable decode = new Runnable() {
		@Override
		public void run() {
			if (state != State.PREVIEW) {
				return;
			}
			Bitmap frame = camera.getFrame();
			Result result = frame == null ? null : decode(frame);
			if (result != null) {
				obtainMessage(DECODE_SUCCEEDED, new Object[] {result, frame}).sendToTarget();
			} else {
				decodeHandler.postDelayed(this, RETRY_MS);
			}
		}
	};

	public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.camera = activity.getCameraManager();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		camera.startPreview();
		restartPreviewAndDecode();
	}

	private Result decode(Bitmap frame) {
		int w = frame.getWidth();
		int h = frame.getHeight();
		int[] pixels = new int[w * h];
		frame.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == RESTART_PREVIEW) {
			restartPreviewAndDecode();
		} else if (message.what == DECODE_SUCCEEDED && state == State.PREVIEW) {
			state = State.SUCCESS;
			Object[] found = (Object[]) message.obj;
			activity.handleDecode((Result) found[0], (Bitmap) found[1]);
		}
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			decodeHandler.post(decode);
			activity.drawViewfinder();
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		camera.stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(RESTART_PREVIEW);
	}
}
