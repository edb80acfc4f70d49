/*
 * Maps a file name, not its content, to a type code by matching the lowercased last extension
 * against dotted lists, checked in the order image, audio, video, apk, text.
 */
package unnamed;

import java.io.File;

/**
 * File type by extension. 1 is never returned: FileTransferActivity uses it for "counts per type".
 */
public final class FileTypeUtil {
	public static final int OTHER = 0;
	public static final int IMAGE = 2;
	public static final int AUDIO = 3;
	public static final int VIDEO = 4;
	public static final int APK = 5;
	public static final int TEXT = 6;

	private FileTypeUtil() {
	}

	public static int getType(File file) {
		String name = file.getName().toLowerCase();
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return OTHER;
		}
		// e.g. "a.MP3" gives ".mp3.", looked up in the dotted lists below
		String ext = "." + name.substring(dot + 1) + ".";
		if (".jpg.jpeg.png.gif.bmp.webp.".contains(ext)) {
			return IMAGE;
		} else if (".mp3.wav.ogg.aac.m4a.flac.amr.wma.mid.midi.".contains(ext)) {
			return AUDIO;
		} else if (".mp4.3gp.avi.mkv.mov.wmv.flv.rm.rmvb.webm.m4v.".contains(ext)) {
			return VIDEO;
		} else if (ext.equals(".apk.")) {
			return APK;
		} else if (".txt.log.xml.htm.html.csv.json.ini.".contains(ext)) {
			return TEXT;
		}
		return OTHER;
	}
}
