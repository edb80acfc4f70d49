package unnamed;

/**
 * Listener registered in AppSession.listeners; ListenerDispatchHandler walks them on every put.
 */
interface HubListener {
}
