// Stand-in for the Baidu map SDK's TransitRouteResult; the stand-in RoutePlanSearch plans walking
// routes only, so it never sends one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
