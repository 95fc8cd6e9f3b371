// Stand-in for the Baidu map SDK's MassTransitRouteResult; the stand-in RoutePlanSearch plans walking
// routes only, so it never sends one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
