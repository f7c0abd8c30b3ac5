// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.GeometryEngine. Esri JSON of points, polylines and
// polygons (codehaus Jackson 1.9), geodesic length (Vincenty inverse) and area (authalic sphere) on the WGS84 ellipsoid.
package com.esri.core.geometry;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeometryEngine {

    private static final double A = 6378137, F = 1 / 298.257223563, B = A * (1 - F), E2 = F * (2 - F), E = Math.sqrt(E2);
    private static final double QP = q(1);
    /** Radius of the sphere with the ellipsoid's surface area. */
    private static final double RQ = A * Math.sqrt(QP / 2);

    /** {"x":..,"y":..} or {"paths":[[[x,y],..]]} or {"rings":[[[x,y],..,[x0,y0]]]}, with "spatialReference":{"wkid":..} (or {"wkt":..}). */
    public static String geometryToJson(SpatialReference spatialReference, Geometry geometry) {
        StringWriter out = new StringWriter();
        try {
            JsonGenerator g = new JsonFactory().createJsonGenerator(out);
            g.writeStartObject();
            if (geometry instanceof Point) {
                g.writeNumberField("x", ((Point) geometry).getX());
                g.writeNumberField("y", ((Point) geometry).getY());
            } else {
                // Only points and multipaths are written: an Envelope fails this cast, whereas the
                // library writes it as xmin, ymin, xmax and ymax.
                MultiPath mp = (MultiPath) geometry;
                boolean rings = geometry instanceof Polygon;
                g.writeArrayFieldStart(rings ? "rings" : "paths");
                for (int i = 0; i < mp.getPathCount(); i++) {
                    g.writeStartArray();
                    // Esri JSON closes a ring by repeating its first vertex.
                    for (int j = mp.getPathStart(i); j < mp.getPathEnd(i) + (rings ? 1 : 0); j++) {
                        Point p = mp.getPoint(j < mp.getPathEnd(i) ? j : mp.getPathStart(i));
                        g.writeStartArray();
                        g.writeNumber(p.getX());
                        g.writeNumber(p.getY());
                        g.writeEndArray();
                    }
                    g.writeEndArray();
                }
                g.writeEndArray();
            }
            if (spatialReference != null) {
                g.writeObjectFieldStart("spatialReference");
                if (spatialReference.getID() != 0)
                    g.writeNumberField("wkid", spatialReference.getID());
                else
                    g.writeStringField("wkt", spatialReference.getText());
                g.writeEndObject();
            }
            g.writeEndObject();
            g.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /** Reads one Esri JSON geometry object; a ring's closing vertex and the spatial reference are dropped. */
    @SuppressWarnings("unchecked")
    public static MapGeometry jsonToGeometry(JsonParser parser) throws IOException {
        if (parser.getCurrentToken() == null) parser.nextToken();
        Map<String, Object> json = (Map<String, Object>) read(parser);
        if (json.containsKey("x"))
            return new MapGeometry(new Point((Double) json.get("x"), (Double) json.get("y")));
        boolean rings = json.containsKey("rings");
        MultiPath mp = rings ? new Polygon() : new Polyline();
        for (Object path : (List<Object>) json.get(rings ? "rings" : "paths")) {
            List<Object> pts = (List<Object>) path;
            int n = pts.size() - (rings && pts.get(0).equals(pts.get(pts.size() - 1)) ? 1 : 0);
            for (int i = 0; i < n; i++) {
                List<Object> xy = (List<Object>) pts.get(i);
                Point p = new Point((Double) xy.get(0), (Double) xy.get(1));
                if (i == 0) mp.startPath(p);
                else mp.lineTo(p);
            }
        }
        // The spatial reference parsed from the JSON is not kept, whereas the library's
        // MapGeometry carries it.
        return new MapGeometry(mp);
    }

    /** The current JSON value as Map, List, Double, String or null. */
    private static Object read(JsonParser p) throws IOException {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.START_OBJECT) {
            Map<String, Object> map = new HashMap<String, Object>();
            while (p.nextToken() != JsonToken.END_OBJECT) {
                String name = p.getCurrentName();
                p.nextToken();
                map.put(name, read(p));
            }
            return map;
        } else if (token == JsonToken.START_ARRAY) {
            List<Object> list = new ArrayList<Object>();
            while (p.nextToken() != JsonToken.END_ARRAY) list.add(read(p));
            return list;
        } else if (token == JsonToken.VALUE_NUMBER_INT || token == JsonToken.VALUE_NUMBER_FLOAT) {
            return p.getDoubleValue();
        }
        return token == JsonToken.VALUE_STRING ? p.getText() : null;
    }

    /** Metres: on the ellipsoid for a geographic reference (x = longitude, y = latitude), else planar. */
    public static double geodesicDistance(Point point1, Point point2, SpatialReference sr, LinearUnit unit) {
        // The unit argument is ignored and metres always come back, unlike the library, which
        // converts to the given LinearUnit.
        if (!sr.isGeographic()) return Math.hypot(point2.getX() - point1.getX(), point2.getY() - point1.getY());
        // Vincenty's inverse formula.
        double L = Math.toRadians(point2.getX() - point1.getX());
        double u1 = Math.atan((1 - F) * Math.tan(Math.toRadians(point1.getY())));
        double u2 = Math.atan((1 - F) * Math.tan(Math.toRadians(point2.getY())));
        double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1), sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);
        double lambda = L, lambdaP, sinSigma, cosSigma, sigma, cosSqAlpha, cos2SigmaM;
        int iterations = 0;
        do {
            double sinLambda = Math.sin(lambda), cosLambda = Math.cos(lambda);
            sinSigma = Math.hypot(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
            if (sinSigma == 0) return 0;
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            cos2SigmaM = cosSqAlpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha;
            double c = F / 16 * cosSqAlpha * (4 + F * (4 - 3 * cosSqAlpha));
            lambdaP = lambda;
            lambda = L + (1 - c) * F * sinAlpha * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambda - lambdaP) > 1e-12 && ++iterations < 200);
        double uSq = cosSqAlpha * (A * A - B * B) / (B * B);
        double a = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double b = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double deltaSigma = b * sinSigma * (cos2SigmaM + b / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - b / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        return B * a * (sigma - deltaSigma);
    }

    /**
     * Square metres of a polygon (0 for other shapes): for a geographic reference on the sphere of equal area
     * (authalic latitudes, edges as great circles), else the planar area. Rings of opposite orientation (holes) subtract.
     */
    public static double geodesicArea(Geometry geometry, SpatialReference sr, AreaUnit unit) {
        // The unit argument is ignored here too: the result is always square metres, where the
        // library converts to the given AreaUnit.
        if (!(geometry instanceof Polygon)) return 0;
        Polygon polygon = (Polygon) geometry;
        boolean geographic = sr.isGeographic();
        double sum = 0;
        for (int i = 0; i < polygon.getPathCount(); i++) {
            int start = polygon.getPathStart(i), end = polygon.getPathEnd(i);
            for (int j = start; j < end; j++) {
                Point a = polygon.getPoint(j), b = polygon.getPoint(j + 1 < end ? j + 1 : start);
                if (geographic) {
                    // Spherical excess of the triangle between the edge and the pole.
                    double t1 = Math.tan(authalic(a.getY()) / 2), t2 = Math.tan(authalic(b.getY()) / 2);
                    double dLon = Math.IEEEremainder(Math.toRadians(b.getX() - a.getX()), 2 * Math.PI);
                    sum += 2 * Math.atan2(Math.tan(dLon / 2) * (t1 + t2), 1 + t1 * t2);
                } else {
                    sum += (a.getX() * b.getY() - b.getX() * a.getY()) / 2;
                }
            }
        }
        return Math.abs(sum) * (geographic ? RQ * RQ : 1);
    }

    private static double authalic(double latitude) {
        return Math.asin(q(Math.sin(Math.toRadians(latitude))) / QP);
    }

    private static double q(double sinLat) {
        return (1 - E2) * (sinLat / (1 - E2 * sinLat * sinLat) - Math.log((1 - E * sinLat) / (1 + E * sinLat)) / (2 * E));
    }
}
