// Stand-in for the app's backend server: routes. Distances on the sphere, and a directions answer in
// the Mapbox Directions v5 JSON form the app parses: straight legs between the points, the geometry
// as an encoded polyline of precision 6, distance in metres and duration in seconds at 30 km/h.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

public class Routes {
    static double km(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]), lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static JsonObject directions(List<double[]> points) {
        double metres = 0;
        JsonArray legs = new JsonArray();
        for (int i = 1; i < points.size(); i++) {
            double m = km(points.get(i - 1), points.get(i)) * 1000;
            metres += m;
            JsonObject leg = new JsonObject();
            leg.addProperty("distance", m);
            leg.addProperty("duration", m / 1000 / 30 * 3600);
            leg.add("steps", new JsonArray());
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.addProperty("geometry", encode(points));
        route.addProperty("distance", metres);
        route.addProperty("duration", metres / 1000 / 30 * 3600);
        route.addProperty("weight", metres);
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject response = new JsonObject();
        response.addProperty("code", "Ok");
        response.add("routes", routes);
        response.add("waypoints", new JsonArray());
        return response;
    }

    /** The encoded polyline algorithm, coordinates scaled by 10^6. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e6), lng = Math.round(p[1] * 1e6);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
