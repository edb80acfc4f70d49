// Test-side half of the Wi-Fi radio stand-in (stubs/java/radio/WifiRadio): registering it needs Robolectric.
package radio;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Makes WifiRadio the application context's Wi-Fi service (activities' own contexts keep
 * Robolectric's) and Wi-Fi the active network, so a joined room's SSID is the connected one.
 */
public final class RadioInstall {
	private RadioInstall() {
	}

	/**
	 * Returns the installed radio so a test can keep working with the same instance the app
	 * context hands out.
	 */
	public static WifiRadio install(Application app) {
		WifiRadio radio = new WifiRadio(app);
		// One NetworkInfo object, CONNECTED and of type Wi-Fi, serves as both the radio's network
		// and the connectivity manager's active network.
		radio.network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Only the application's base context gets the radio, which is why activities created by
		// Robolectric still see the default service.
		ShadowContextImpl context = Shadow.extract(app.getBaseContext());
		context.setSystemService(Context.WIFI_SERVICE, radio);
		ShadowConnectivityManager connectivity = Shadow.extract(app.getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setActiveNetworkInfo(radio.network);
		return radio;
	}
}
