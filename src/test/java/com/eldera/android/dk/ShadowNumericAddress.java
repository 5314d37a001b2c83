package com.eldera.android.dk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;

/**
 * Robolectric's own shadow counts every host name that resolves (e.g. "localhost") as a numeric
 * address; on a device only literal IPs are. The OSS SDK decides its request form by this, so the
 * forum's upload to the replacement server at "localhost" needs the device's answer. Registered in
 * robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (!address.matches("[0-9.]+|[0-9a-fA-F:.]*:[0-9a-fA-F:.]*"))
            return null;
        try {
            return InetAddress.getByName(address);
        } catch (Exception e) {
            return null;
        }
    }
}
