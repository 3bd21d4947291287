/*
 * Stand-in for the AMap maps SDK's CircleOptions (the SDK is not served here): a circle to draw on
 * the map, built by chained calls.
 */
package com.amap.api.maps.model;

public final class CircleOptions {

    private LatLng center;
    private double radius;
    private int strokeColor;
    private float strokeWidth;
    private int fillColor;
    private boolean visible = true;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
