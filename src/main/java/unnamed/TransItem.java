/*
 * A plain data holder with public fields and no behaviour, so whatever fills or shows a history
 * row reads and writes each field directly.
 */
package unnamed;

/**
 * One row of the transfer history, with the sender's nickname and head timestamp joined in.
 */
public final class TransItem {
	public long id;
	public int category;
	public int status;
	public String userKey;
	public String path;
	public String name;
	public long totalSize;
	public long transferSize;
	public String transId;
	public int flag;
	public String nickname;
	public long headTimestamp;
}
