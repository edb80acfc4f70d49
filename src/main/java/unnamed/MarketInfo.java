/*
 * Public string fields with no accessors, null until set.
 */
package unnamed;

/**
 * One market the new version can be had from.
 */
public final class MarketInfo {

	public String market, activePath, params;

	/** Null when the server gives no priority. */
	public String priority;
}
