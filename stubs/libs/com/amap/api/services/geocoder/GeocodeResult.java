// Stand-in for the AMap search SDK (com.amap.api.services): answer to a geocoding request (the app asks none).
package com.amap.api.services.geocoder;

/**
 * Empty here, while AMap's holds the addresses it found.
 */
public class GeocodeResult {
}
