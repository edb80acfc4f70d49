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
     * @param paramNetworkInfo
     *            the network info
     * @return the ap type, or null
     */
    private static String getApType(NetworkInfo paramNetworkInfo) {
        Method localMethod;

        String str1 = null;

        try {
            // getApType is not public NetworkInfo API. Where it is absent, getMethod throws and
            // the result is null.
            localMethod = paramNetworkInfo.getClass().getMethod("getApType");

            if (localMethod != null) {
                str1 = (String) localMethod.invoke(paramNetworkInfo);
            }
        } catch (Exception localException) {
            localException.printStackTrace();

            str1 = null;

        }

        return str1;
    }

    /**
     * Sends the request up to three times while no error or failed response occurs.
     * 
     * @param paramContext
     *            the context
     * @param paramRequest
     *            the request
     * @return the response with status 200, or null
     */
    public static ParsedResponse requestWithRetries(Context paramContext, RequestData paramRequest) {

        ValueHolder localRef = new ValueHolder(null);

        // "connectivity" is Context.CONNECTIVITY_SERVICE.
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
                .getSystemService("connectivity");

        ParsedResponse localParsedResponse;

        // With no active or no connected network, null is returned without sending.
        if (localConnectivityManager.getActiveNetworkInfo() == null) {
            localParsedResponse = null;
        } else {

            if (!localConnectivityManager.getActiveNetworkInfo().isConnected()) {
                localParsedResponse = null;
            } else {
                for (int i = 0; i < 3; i++) {

                    localParsedResponse = requestOnce(paramContext, paramRequest, localRef);

                    // A timeout or an unknown host ends at once with null.
                    if ((localRef.get() instanceof SocketTimeoutException)) {
                        return null;
                    }

                    if ((localRef.get() instanceof UnknownHostException)) {
                        return null;
                    }

                    if (localParsedResponse == null) {
                        return null;
                    }

                    // Only a response with status 200 is returned.
                    if ((localParsedResponse != null) && (localParsedResponse.status == 200)) {
                        return localParsedResponse;
                    }
                }

                return null;
            }
        }

        return localParsedResponse;
    }

    /**
     * Sends the request once.
     * 
     * @param paramContext
     *            the context
     * @param paramRequest
     *            the request
     * @param paramRef
     *            receives an {@link UnknownHostException} or {@link SocketTimeoutException}
     * @return the response, or null if it failed or its status is not 200
     */
    private static ParsedResponse requestOnce(Context paramContext, RequestData paramRequest, ValueHolder paramRef) {

        // The gateway is used only when the preferred carrier's APN is one of these names.
        String[] arrayOfString = { "cmwap", "uniwap", "3gwap" };

        boolean useProxy = false;

        NetworkInfo localNetworkInfo1 = ((ConnectivityManager) paramContext.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI. Wi-Fi never goes through a gateway.
        if ((localNetworkInfo1 != null) && (localNetworkInfo1.getType() != 1)) {
            CarrierInfo carrierInfo = new CarrierProvider(paramContext).getPreferredCarrier();
            if (carrierInfo != null) {
                for (int i = 0; i < arrayOfString.length; i++) {
                    if (arrayOfString[i].equals(carrierInfo.getApn())) {
                        useProxy = true;
                        break;
                    }
                }
            }
        }

        NetworkInfo localNetworkInfo2 = ((ConnectivityManager) paramContext.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        if (localNetworkInfo2 == null) {
            return null;
        }

        int j = localNetworkInfo2.getType();

        // flagLocal starts as "not on Wi-Fi". Below it is reused for other meanings.
        boolean flagLocal = j != 1;

        DefaultHttpClient localDefaultHttpClient = null;

        try {
            ParsedResponse localParsedResponse2 = new ParsedResponse();
            String url = paramRequest.url;
            if (flagLocal) {
                // WAP APNs go through the carrier gateway. The SIM checks read the cached manager.
                SimUtils.getTelephonyManager(paramContext);
                if ((SimUtils.isCmcc() || SimUtils.isUnicom()) && useProxy) {
                    url = paramRequest.url;
                    if (url.indexOf("http://10.0.0.172") < 0) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("http://10.0.0.172");
                        URI uri = URI.create(url);

                        if (uri.getPort() != -1) {
                            buffer.append(":" + uri.getPort());
                        }
                        buffer.append(uri.getRawPath());
                        if (uri.getQuery() != null) {
                            buffer.append('?');
                            buffer.append(uri.getRawQuery());
                        }
                        url = buffer.toString();
                    }
                }

                String platformVersion = SimUtils.getSystemProperty("apps.setting.platformversion");
                // From here flagLocal is true only when the platform version property contains the
                // marker checked.
                flagLocal = (platformVersion != null) && (platformVersion.toLowerCase().indexOf("ophone") >= 0);

                if (flagLocal) {

                    // The network feature is requested before sending. Its result is not checked.
                    if (useProxy) {
                        ensureNetworkFeature(paramContext, "wap");
                    } else {
                        ensureNetworkFeature(paramContext, "internet");
                    }

                }

            }

            HttpUriRequest request;
            // A null or empty body gives a GET. Otherwise the bytes are sent as a POST.
            if ((paramRequest.postData == null) || (paramRequest.postData.length <= 0)) {

                request = new HttpGet(url);
            } else {

                HttpPost post = new HttpPost(url);
                ByteArrayEntity entity = new ByteArrayEntity(paramRequest.postData);
                post.setEntity(entity);

                request = post;
            }

            // The real host comes from the original URL, because the rewritten URL names the
            // gateway.
            if (useProxy)
                request.setHeader("X-Online-Host", URI.create(paramRequest.url).getHost());

            // Reset to "not on Wi-Fi" for the proxy choice below.
            flagLocal = j != 1;

            BasicHttpParams httpParams = new BasicHttpParams();

            // 10 s to connect and 7 s between reads.
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 7000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
            HttpClientParams.setRedirecting(httpParams, true);

            localDefaultHttpClient = new DefaultHttpClient(httpParams);

            if (flagLocal) {

                CarrierInfo carrierInfo = new CarrierProvider(paramContext).getPreferredCarrier();

                // A carrier name containing "ctwap" routes through a proxy instead of rewriting
                // the URL.
                if ((carrierInfo != null) && (carrierInfo.getName() != null)
                        && (carrierInfo.getName().indexOf("ctwap") >= 0)) {
                    HttpHost proxy = new HttpHost("10.0.0.200", 80);
                    localDefaultHttpClient.getParams().setParameter("http.route.default-proxy", proxy);
                }
            }

            localDefaultHttpClient.addRequestInterceptor(new ClientRequestInterceptor());
            localDefaultHttpClient.addResponseInterceptor(new ClientResponseInterceptor());

            HttpResponse response = localDefaultHttpClient.execute(request);

            StatusLine statusLine = response.getStatusLine();

            if (statusLine == null) {
                return null;
            }

            if (statusLine.getStatusCode() != 200) {
                // Aborting releases the connection without reading the body.
                request.abort();
                return null;
            }

            localParsedResponse2.status = statusLine.getStatusCode();
            // The whole body is read into memory.
            localParsedResponse2.data = EntityUtils.toByteArray(response.getEntity());
            return localParsedResponse2;
        } catch (UnknownHostException localUnknownHostException) {
            paramRef.set(localUnknownHostException);
            return null;
        } catch (SocketTimeoutException localSocketTimeoutException) {
            paramRef.set(localSocketTimeoutException);
            return null;
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        } finally {
            // A new client is made for each call and shut down here, so connections are never
            // reused.
            if (localDefaultHttpClient != null) {
                try {
                    localDefaultHttpClient.getConnectionManager().shutdown();
                } catch (Exception localException2) {
                }
            }
        }
    }

    /**
     * Ensures a connected network with the given ap type, starting the network feature if needed.
     * 
     * @param paramContext
     *            the context
     * @param paramString
     *            the ap type
     * @return true, if on Wi-Fi or such a network is connected
     */
    private static boolean ensureNetworkFeature(Context paramContext, String paramString) {

        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService("connectivity");
        boolean bool;

        // When the active network is connected Wi-Fi, this returns true at once.
        if ((!localConnectivityManager.getActiveNetworkInfo().isConnected())
                || (localConnectivityManager.getActiveNetworkInfo().getType() != 1)) {

            NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();

            int i = arrayOfNetworkInfo.length;

            for (int j = 0;; j++) {

                if (j >= i) {

                    // 0 is ConnectivityManager.TYPE_MOBILE. The feature is started only when no
                    // connected network has this ap type.
                    localConnectivityManager.startUsingNetworkFeature(0, paramString);
                    break;
                }

                NetworkInfo localNetworkInfo = arrayOfNetworkInfo[j];

                String str = getApType(localNetworkInfo);

                if ((localNetworkInfo.isConnected()) && (paramString.equals(str))) {
                    bool = true;
                    return bool;
                }
            }

            // Scans again right after the start request. If no network of this type is connected
            // yet, it returns false.
            for (int k = 0;; k++) {

                if (k >= arrayOfNetworkInfo.length) {
                    bool = false;
                    return bool;
                }

                NetworkInfo localNetworkInfo2 = arrayOfNetworkInfo[k];

                String str2 = getApType(localNetworkInfo2);

                if ((localNetworkInfo2.isConnected()) && (paramString.equals(str2))) {
                    break;
                }
            }
        }

        bool = true;
        return bool;
    }
}
