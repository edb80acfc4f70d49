/*
 * Choices are stored as the decimal index of the picked label, which getChoice parses back.
 */
package unnamed;

/**
 * Kinds of MenuDialog. Each has a title, its choices and the AppSession key its choice is kept
 * under. HandType: the hand the phone is held in, so the login page can put its buttons on that
 * side.
 */
public enum MenuDialogType {
	/**
	 * Index 0 is the first label and 1 the second.
	 */
	HandType("左右手设置", "hand_type", "右手操作", "左手操作");

	final String title;
	final String key;
	final String[] labels;

	MenuDialogType(String title, String key, String... labels) {
		this.title = title;
		this.key = key;
		this.labels = labels;
	}

	/** The stored choice (an index into the labels), or -1 before any choice. */
	public int getChoice() {
		String value = AppSession.getInstance().get(key);
		// A stored value that is not a number makes parseInt throw NumberFormatException.
		return value == null ? -1 : Integer.parseInt(value);
	}
}
