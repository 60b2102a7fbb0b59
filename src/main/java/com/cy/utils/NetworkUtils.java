/*
 * Reads the Wi-Fi MAC address and scans the network interfaces for a local IPv4 address; nothing
 * is cached, so each call asks the system again.
 */
package com.cy.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

	/**
	 * The Wi-Fi MAC address; throws when there is no Wi-Fi service or connection info.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/**
	 * The first non-loopback IPv4 address of the device's interfaces, "" when there is none.
	 */
	public static String getIpAddress(Context context) throws SocketException {
		// Interfaces and their addresses are taken in the order the system lists them, so with
		// several active networks that order decides which address comes back.
		for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(nif.getInetAddresses())) {
				// IPv6 addresses fail the instanceof test and are skipped, even when they are the
				// only ones.
				if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
					return address.getHostAddress();
				}
			}
		}
		return "";
	}
}
