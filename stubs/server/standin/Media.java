/*
 * Stand-in service (see StandInServer): the transcode chain's files for one recording (record
 * description, quality descriptions, HLS playlist) and the small media and image files served.
 * Recordings are audio only (novideo="1"): silent MPEG-1 Layer III frames.
 */
package server.standin;

import java.util.Base64;

final class Media {
    static final int FRAMES = 192;
    static final int FRAME_BYTES = 417;          // 128 kbit/s, 44.1 kHz, no padding
    static final long DURATION_MS = FRAMES * 1152L * 1000 / 44100;
    static final byte[] MP3 = mp3();
    /** A 1x1 PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private Media() {
    }

    private static byte[] mp3() {
        byte[] b = new byte[FRAMES * FRAME_BYTES];
        for (int f = 0; f < FRAMES; f++) {
            int o = f * FRAME_BYTES;
            b[o] = (byte) 0xFF;
            b[o + 1] = (byte) 0xFB;      // MPEG-1, Layer III, no CRC
            b[o + 2] = (byte) 0x90;      // 128 kbit/s, 44.1 kHz
            b[o + 3] = (byte) 0xC4;      // mono, original
        }
        return b;
    }

    /** The text file at {@code rest} below /rec/{id}/, or null when it is not a text file of the record. */
    static String record(String id, String title, String rest) {
        switch (rest) {
            case "record.xml":
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                        + "<conf normal=\"normal/index.xml\" high=\"high/index.xml\" mobile=\"mobile/index.m3u8\"/>\n";
            case "normal/index.xml":
            case "high/index.xml":
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                        + "<conf id=\"" + id + "\" name=\"" + StandInServer.xmlEscape(title).replace("\"", "&quot;") + "\" duration=\"" + DURATION_MS
                        + "\" audiocodec=\"1\" finish=\"1\" novideo=\"1\" ver=\"1\" videowidth=\"0\" videoheight=\"0\">\n"
                        + "<multirecord duration=\"" + DURATION_MS + "\" filesize=\"" + MP3.length
                        + "\" multimedia=\"media.mp3\" starttimestamp=\"0\" stoptimestamp=\"" + DURATION_MS + "\"/>\n"
                        + "</conf>\n";
            case "mobile/index.m3u8":
                long sec = (DURATION_MS + 999) / 1000;
                return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + sec + "\n#EXT-X-MEDIA-SEQUENCE:0\n"
                        + "#EXTINF:" + (DURATION_MS / 1000.0) + ",\nmedia.mp3\n#EXT-X-ENDLIST\n";
            default:
                return null;
        }
    }
}
