/* Stand-in for the Baidu map SDK (not served by any registry): a change of the map's status. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Builds the next status from the current one: a box is centred and zoomed to fill 80% of the
 * view, and otherwise unset fields keep their current values.
 */
public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus current, int width, int height) {
        if (bounds != null) {
            LatLng c = bounds.getCenter();
            double dx = Projection.x(bounds.northeast.longitude, 0) - Projection.x(bounds.southwest.longitude, 0);
            double dy = Projection.y(bounds.southwest.latitude, 0) - Projection.y(bounds.northeast.latitude, 0);
            float zoom = current.zoom;
            if ((dx > 0 || dy > 0) && width > 0 && height > 0) {
                double scale = Math.min(dx > 0 ? width * 0.8 / dx : Double.MAX_VALUE, dy > 0 ? height * 0.8 / dy : Double.MAX_VALUE);
                zoom = (float) (Math.log(scale) / Math.log(2));
            }
            return new MapStatus(c, Projection.clampZoom(zoom));
        }
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : Projection.clampZoom(status.zoom));
    }
}
