package unnamed;

/**
 * The name some callers give ConfirmCallback.
 */
public interface ConfirmListener extends ConfirmCallback {
}
