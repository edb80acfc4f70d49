/*
 * Forwards a click to the host's listener as onError with the position given at construction; with
 * no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

final class ThirdActionListener implements View.OnClickListener {

	private ActionHost host;

	private int index;

	ThirdActionListener(ActionHost ref, int position) {
		host = ref;
		index = position;
	}

	@Override
	public final void onClick(View target) {
		if (host.listener != null) {
			host.listener.onError(index);
		}
	}
}
