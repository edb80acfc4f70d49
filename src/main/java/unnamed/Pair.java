/*
 * Fields are mutable and package-private, with no equals or hashCode.
 */
package unnamed;

/**
 * Two values; UsageLog keeps (date, count) records in it and updates the count in place.
 */
final class Pair {
	Object first;
	Object second;

	Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}
}
