// Stands in for com.baidu.mapapi.search.core.RouteLine of the Baidu search SDK (v4 API): a planned
// route with its ends and length in metres.
package com.baidu.mapapi.search.core;

/**
 * Not generic and has no steps or duration, unlike the SDK's RouteLine<T>.
 */
public class RouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;

    protected RouteLine(RouteNode starting, RouteNode terminal, int distance) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }
}
