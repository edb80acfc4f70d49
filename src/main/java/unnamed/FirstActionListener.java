/*
 * Forwards a click to the host's listener as onProgress with the position given at construction;
 * with no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

final class FirstActionListener implements View.OnClickListener {
	
	private ActionHost host;

	private int index;
	
	FirstActionListener(ActionHost ref, int position) {
		host = ref;
		index = position;
	}
	
	@Override
	public final void onClick(View target) {
		if(host.listener != null) {
			host.listener.onProgress(index);
		}
	}
}
