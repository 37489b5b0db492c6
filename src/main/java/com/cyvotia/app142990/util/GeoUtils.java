/*
 * Builds one space-separated search string from an Address. The parts go in this order: feature
 * name, each address line, locality, admin area, then country. Parts that StringUtils.isNull
 * rejects are left out.
 */
package com.cyvotia.app142990.util;

import android.location.Address;

public final class GeoUtils {

    /**
     * Convert an android Address object into a string that google maps can
     * figure out how to start to search
     */
    public static final String getAddressForMaps(Address address) {
        StringBuilder sb = new StringBuilder();

        if (!StringUtils.isNull(address.getFeatureName())) {
            sb.append(address.getFeatureName());
            sb.append(" ");
        }

        // getMaxAddressLineIndex is -1 when the address has no lines, so the loop body does not
        // run.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isNull(address.getAddressLine(i))) {
                sb.append(address.getAddressLine(i));
                sb.append(" ");
            }
        }

        if (!StringUtils.isNull(address.getLocality())) {
            sb.append(address.getLocality());
            sb.append(" ");
        }

        if (!StringUtils.isNull(address.getAdminArea())) {
            sb.append(address.getAdminArea());
            sb.append(" ");
        }

        if (!StringUtils.isNull(address.getCountryName())) {
            sb.append(address.getCountryName());
            sb.append(" ");
        }

        // Trim removes the trailing space after the last part. An address with no usable parts
        // gives an empty string.
        return sb.toString().trim();
    }

}
