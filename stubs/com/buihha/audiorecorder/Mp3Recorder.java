// Stand-in for the Mp3Recorder library (com.buihha.audiorecorder.Mp3Recorder, microphone + LAME
// via JNI), which no registry serves. It is a device stand-in: no microphone is read. Like the
// library it records to <external storage>/AudioRecorder/recording.mp3, which exists from the
// start of a recording (the library writes it as it goes); stopRecording writes
// there a valid silent MP3 as long as the recording lasted (at least 10 frames): MPEG-1 Layer III
// frames at 128 kbit/s, 44.1 kHz, each a 4-byte header and zeroed side info/data, 417 bytes.
package com.buihha.audiorecorder;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Mp3Recorder {
	private static final int FRAME_BYTES = 417;
	private static final double FRAME_MS = 1152 * 1000.0 / 44100;

	private long startedAt = -1;

	private File getFile() {
		return new File(Environment.getExternalStorageDirectory(), "AudioRecorder/recording.mp3");
	}

	public void startRecording() throws IOException {
		if (startedAt >= 0) {
			return;
		}
		File dir = getFile().getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		new FileOutputStream(getFile()).close();
		startedAt = System.currentTimeMillis();
	}

	public void stopRecording() throws IOException {
		if (startedAt < 0) {
			return;
		}
		int frames = (int) Math.max(10, (System.currentTimeMillis() - startedAt) / FRAME_MS);
		startedAt = -1;
		byte[] frame = new byte[FRAME_BYTES];
		frame[0] = (byte) 0xFF; // sync
		frame[1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
		frame[2] = (byte) 0x90; // 128 kbit/s, 44.1 kHz, no padding
		frame[3] = (byte) 0x64; // joint stereo
		try (OutputStream out = new FileOutputStream(getFile())) {
			for (int i = 0; i < frames; i++) {
				out.write(frame);
			}
		}
	}
}
