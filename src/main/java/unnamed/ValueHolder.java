/*
 * Wraps one Object in a volatile field, so a value set on one thread is seen by a later get on
 * another.
 */
package unnamed;

/**
 * A mutable reference, used to hand a result or an exception back from a call.
 */
public final class ValueHolder {
	private volatile Object value;

	public ValueHolder(Object value) {
		this.value = value;
	}

	public Object get() {
		return value;
	}

	public void set(Object value) {
		this.value = value;
	}
}
