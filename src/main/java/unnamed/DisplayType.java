/*
 * Constants keep declaration order as ordinals: popup 0, notifaction 1, custom 2.
 */
package unnamed;

/**
 * How an update notice is shown: DisplayPosition "10", "11", "12" (spelling is the code's).
 */
public enum DisplayType {
	popup, notifaction, custom
}
