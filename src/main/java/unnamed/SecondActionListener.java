/*
 * Forwards a click to the host's listener as onComplete with the position given at construction;
 * with no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

final class SecondActionListener implements View.OnClickListener {

	
	private ActionHost host;

	private int index;

	SecondActionListener(ActionHost ref, int position) {
		host = ref;
		index = position;
	}
	@Override
	public final void onClick(View target) {
		if (host.listener != null) {
			host.listener.onComplete(index);
		}
	}
}
