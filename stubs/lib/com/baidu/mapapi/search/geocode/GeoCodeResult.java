// Stand-in for the Baidu map SDK's GeoCodeResult (address to coordinates); the stand-in GeoCoder
// never sends one, since the app only asks for reverse geocoding.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
