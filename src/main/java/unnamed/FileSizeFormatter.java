/*
 * Turns a byte count into a label with one decimal place: 512 gives "512B" and 1536 gives "1.5K".
 */
package unnamed;

/**
 *格式化文件显示大小
 */
public final class FileSizeFormatter {

	private FileSizeFormatter() {

	}
	
	public static String formatFileSize(long fileSize) {
		String sizeString;
		if(fileSize < 1024) {
			sizeString = String.format("%dB", fileSize);
		} else  {
			// The test is strictly greater, so exactly 1048576 bytes shows as "1024.0K".
			if(fileSize > 1024 * 1024) {
				sizeString = String.format("%.01fM", fileSize / (1024.0 * 1024));
			} else {
				sizeString = String.format("%.01fK", fileSize / 1024.0);
			}
		}
		
		return sizeString;
	}
}
