/*
 * Holds only the column array handed to a media query; the private constructor keeps the class
 * from being made.
 */
package unnamed;

/**
 * MediaStore音乐查询列定义
 */
public final class AudioQuery {

	/**
	 * Column order here fixes the cursor indexes: _id is 0, _data 1, _display_name 2, _size 3.
	 */
	public static final String[] PROJECTION = new String[] {"_id", "_data", "_display_name", "_size"};

	private AudioQuery() {}
}
