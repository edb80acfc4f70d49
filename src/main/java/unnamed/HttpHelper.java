/*
 * Sends HTTP GET or POST requests with the Apache client and returns the body only for status 200.
 * Before sending, requestOnce checks whether the link is off Wi-Fi and whether the preferred
 * carrier's APN is one of three WAP names. If so, it may send the request through a fixed gateway
 * address or proxy and add an X-Online-Host header. requestWithRetries checks connectivity first
 * and turns every failure into null. Host-lookup and socket-timeout exceptions reach it through a
 * ValueHolder.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP requests over the active network, using the carriers' WAP gateways where needed.
 */
public final class HttpHelper {

    /**
     * Gets the ap type, read by reflection.
     * 
     * @param networkInfo
     *            the network info
     * @return the ap type, or null
     */
    private static String getApType(NetworkInfo networkInfo) {
        // The method is looked up by reflection on the runtime class; when it does not exist, the
        // exception is caught and null is returned.
        Method method;

        String apType = null;

        try {
            method = networkInfo.getClass().getMethod("getApType");

            if (method != null) {
                apType = (String) method.invoke(networkInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();

            apType = null;

        }

        return apType;
    }

    /**
     * Sends the request up to three times while no error or failed response occurs.
     * 
     * @param context
     *            the context
     * @param requestData
     *            the request
     * @return the response with status 200, or null
     */
    public static ParsedResponse requestWithRetries(Context context, RequestData requestData) {

        // requestOnce stores host-lookup and timeout exceptions here, so the loop below can tell
        // them apart from other failures.
        ValueHolder error = new ValueHolder(null);

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        ParsedResponse response;

        // Without an active, connected network, null is returned without sending anything.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            response = null;
        } else {

            if (!connectivityManager.getActiveNetworkInfo().isConnected()) {
                response = null;
            } else {
                // Each pass ends the call on a timeout, an unknown host, a null response or status
                // 200.
                for (int i = 0; i < 3; i++) {

                    response = requestOnce(context, requestData, error);

                    if ((error.get() instanceof SocketTimeoutException)) {
                        return null;
                    }

                    if ((error.get() instanceof UnknownHostException)) {
                        return null;
                    }

                    if (response == null) {
                        return null;
                    }

                    if (response.status == HttpStatus.SC_OK) {
                        return response;
                    }
                }

                return null;
            }
        }

        return response;
    }

    /**
     * Sends the request once.
     * 
     * @param context
     *            the context
     * @param requestData
     *            the request
     * @param error
     *            receives an {@link UnknownHostException} or {@link SocketTimeoutException}
     * @return the response, or null if it failed or its status is not 200
     */
    private static ParsedResponse requestOnce(Context context, RequestData requestData, ValueHolder error) {

        // The preferred carrier's APN must equal one of these names exactly for useProxy to be
        // set.
        String[] wapApns = { "cmwap", "uniwap", "3gwap" };

        boolean useProxy = false;

        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Wi-Fi never goes through a gateway.
        if ((network != null) && (network.getType() != ConnectivityManager.TYPE_WIFI)) {
            CarrierInfo carrierInfo = new CarrierProvider(context).getPreferredCarrier();
            if (carrierInfo != null) {
                for (int i = 0; i < wapApns.length; i++) {
                    if (wapApns[i].equals(carrierInfo.getApn())) {
                        useProxy = true;
                        break;
                    }
                }
            }
        }

        // The active network is read again; if there is none, null is returned before any client
        // is built.
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetwork == null) {
            return null;
        }

        boolean notWifi = activeNetwork.getType() != ConnectivityManager.TYPE_WIFI;

        DefaultHttpClient httpClient = null;

        try {
            ParsedResponse parsedResponse = new ParsedResponse();
            String url = requestData.url;
            if (notWifi) {
                // WAP APNs go through the carrier gateway. The SIM checks read the cached manager.
                SimUtils.getTelephonyManager(context);
                // The URL is rewritten only for a WAP APN on a SIM that passes one of the two
                // checks; Wi-Fi requests keep their URL.
                if ((SimUtils.isCmcc() || SimUtils.isUnicom()) && useProxy) {
                    url = requestData.url;
                    // The check for the address already in the URL stops it from being prefixed
                    // twice when the URL was rewritten before.
                    if (url.indexOf("http://10.0.0.172") < 0) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("http://10.0.0.172");
                        URI uri = URI.create(url);

                        // getPort returns -1 when the URL names no port, so a port is appended
                        // only if one was given; for example, a URL with port 8080, path /a and
                        // query x=1 becomes the fixed address followed by :8080/a?x=1.
                        if (uri.getPort() != -1) {
                            buffer.append(":" + uri.getPort());
                        }
                        // The raw path and query are used so percent-encoding is kept.
                        buffer.append(uri.getRawPath());
                        if (uri.getQuery() != null) {
                            buffer.append('?');
                            buffer.append(uri.getRawQuery());
                        }
                        url = buffer.toString();
                    }
                }

                // When the version property marks the platform, a mobile network feature is
                // requested, "wap" with the gateway and "internet" without it; the result is
                // ignored.
                String platformVersion = SimUtils.getSystemProperty("apps.setting.platformversion");
                // isOphone is true only when the platform version property contains the marker
                // checked.
                boolean isOphone = (platformVersion != null) && (platformVersion.toLowerCase().indexOf("ophone") >= 0);

                if (isOphone) {

                    if (useProxy) {
                        ensureNetworkFeature(context, "wap");
                    } else {
                        ensureNetworkFeature(context, "internet");
                    }

                }

            }

            HttpUriRequest request;
            // A null or empty body gives a GET; any bytes give a POST that carries them.
            if ((requestData.postData == null) || (requestData.postData.length <= 0)) {

                request = new HttpGet(url);
            } else {

                HttpPost post = new HttpPost(url);
                ByteArrayEntity entity = new ByteArrayEntity(requestData.postData);
                post.setEntity(entity);

                request = post;
            }

            // The header names the host of the original URL, since the rewritten URL only names
            // the gateway.
            if (useProxy)
                request.setHeader("X-Online-Host", URI.create(requestData.url).getHost());

            BasicHttpParams httpParams = new BasicHttpParams();

            // Connecting may take up to 10 s and each read up to 7 s; a timeout surfaces as
            // SocketTimeoutException and ends the retries.
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 7000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
            HttpClientParams.setRedirecting(httpParams, true);

            httpClient = new DefaultHttpClient(httpParams);

            if (notWifi) {

                // An APN name containing "ctwap" sets a default proxy route on the client instead
                // of rewriting the URL.
                CarrierInfo carrierInfo = new CarrierProvider(context).getPreferredCarrier();

                if ((carrierInfo != null) && (carrierInfo.getName() != null)
                        && (carrierInfo.getName().indexOf("ctwap") >= 0)) {
                    HttpHost proxy = new HttpHost("10.0.0.200", 80);
                    httpClient.getParams().setParameter("http.route.default-proxy", proxy);
                }
            }

            httpClient.addRequestInterceptor(new ClientRequestInterceptor());
            httpClient.addResponseInterceptor(new ClientResponseInterceptor());

            HttpResponse response = httpClient.execute(request);

            StatusLine statusLine = response.getStatusLine();

            if (statusLine == null) {
                return null;
            }

            // Any status other than 200 aborts the request and returns null, so callers never see
            // a non-200 response.
            if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                request.abort();
                return null;
            }

            parsedResponse.status = statusLine.getStatusCode();
            // The whole body is read into memory before the finally block shuts the client down.
            parsedResponse.data = EntityUtils.toByteArray(response.getEntity());
            return parsedResponse;
        } catch (UnknownHostException e) {
            error.set(e);
            return null;
        } catch (SocketTimeoutException e) {
            error.set(e);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection manager is shut down on every exit path, and errors from the shutdown
            // are ignored.
            if (httpClient != null) {
                try {
                    httpClient.getConnectionManager().shutdown();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Ensures a connected network with the given ap type, starting the network feature if needed.
     * 
     * @param context
     *            the context
     * @param apType
     *            the ap type
     * @return true, if on Wi-Fi or such a network is connected
     */
    private static boolean ensureNetworkFeature(Context context, String apType) {

        // The scan runs unless the active network is a connected Wi-Fi network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((!connectivityManager.getActiveNetworkInfo().isConnected())
                || (connectivityManager.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI)) {

            NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();

            int i = networks.length;

            // The first pass returns true as soon as a connected network has the requested ap
            // type; if none has it, the feature is started on the mobile network.
            for (int j = 0;; j++) {

                if (j >= i) {

                    // The feature is started only when no connected network has this ap type.
                    connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, apType);
                    break;
                }

                NetworkInfo networkInfo = networks[j];

                String str = getApType(networkInfo);

                if ((networkInfo.isConnected()) && (apType.equals(str))) {
                    return true;
                }
            }

            // The second pass checks again after the start request and returns false if no
            // connected network has the ap type yet.
            for (int k = 0;; k++) {

                if (k >= networks.length) {
                    return false;
                }

                NetworkInfo networkInfo = networks[k];

                String str2 = getApType(networkInfo);

                if ((networkInfo.isConnected()) && (apType.equals(str2))) {
                    break;
                }
            }
        }

        return true;
    }
}
