/*
 * Public fields only, all strings except displayType and marketList. Nothing here checks or
 * converts them, so they hold whatever the filler wrote.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The latest client version as the server describes it (filled by VersionParser).
 */
public final class VersionInfo {

	public String versionNumber, versionSize, releaseDate, displayTime, effectiveDate;

	public String message, messagePage;

	public String downloadPath, installPath, fileSize;

	public DisplayType displayType;

	/** Null when the server lists no markets. */
	public ArrayList<MarketInfo> marketList;
}
