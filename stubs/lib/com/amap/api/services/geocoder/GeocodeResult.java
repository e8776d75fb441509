// Stand-in for AMap's GeocodeResult (com.amap.api.services.geocoder): the result of a name-to-point
// search, which the app never makes; GeocodeSearch never reports one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
