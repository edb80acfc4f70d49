/*
 * Handles taps in the file screen's menu popup, telling items apart by view id, and closes the
 * popup after every tap. roomAddress finds the address the invite dialog shows. It is the Wi-Fi
 * client address when there is one, otherwise the first non-loopback IPv4 address of any
 * interface, otherwise a fixed address.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.View;

import com.kuaichuandrweef.wej.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The file screen's menu: item 0 lists the members of this network, item 2 tells how to invite a
 * friend who has no app (the engine serves the app's own package to a browser on port 2425).
 */
final class TransferMenuClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        FileTransferActivity activity = listener.activity;
        // Id 0 is passed on to the activity's handler as 4113, id 2 opens the invite dialog, and
        // any other id only closes the popup.
        switch (view.getId())
        {
        case 0:
            activity.handler.sendEmptyMessage(4113);
            break;
        case 2:
            new AlertDialog.Builder(activity).setTitle(R.string.ft_ask_friend)
                    .setMessage("\u597D\u53CB\u7684\u624B\u673A\u8FD8\u6CA1\u6709\u5FEB\u4F20\u65F6\uFF1A\u8BF7\u597D\u53CB\u8FDE\u63A5\u672C\u623F\u95F4\u7684WiFi\uFF0C\u7528\u6D4F\u89C8\u5668\u6253\u5F00 http://"
                            + roomAddress(activity) + ":2425/ \u4E0B\u8F7D\u5B89\u88C5\u5FEB\u4F20\u3002")
                    .setPositiveButton(R.string.ft_txt_confirm, null).show();
            break;
        default:
            break;
        }
        // Reached for every id, so the popup never stays open after a tap.
        activity.menuPopup.dismiss();
    }

    /** This device's address in the room: its Wi-Fi address, or, as the hotspot, its first IPv4 one. */
    static String roomAddress(Context context)
    {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getIpAddress is 0 when this device is not a Wi-Fi client, as when it runs the hotspot;
        // that sends the search to the network interfaces.
        int ip = wifi.getConnectionInfo().getIpAddress();
        if(ip != 0)
            return Formatter.formatIpAddress(ip);
        // Any failure while listing interfaces falls through to the fixed address.
        try {
            // The first match wins, in the order the system lists interfaces and their addresses.
            for(NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for(InetAddress address : Collections.list(face.getInetAddresses()))
                    if(address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
        } catch (Exception e) {
        }
        // the usual address of an Android hotspot
        return "192.168.43.1";
    }

    private MenuButtonListener listener;
    TransferMenuClickListener(MenuButtonListener menubuttonlistener)
    {
    	listener = menubuttonlistener;
    }
}
