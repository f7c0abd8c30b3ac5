// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geodatabase.ShapefileFeatureTable. Reads a shapefile's
// .shp (point, polyline and polygon records, Z/M ignored), .dbf (fields and values; charset from .cpg, else GBK when the
// language driver says 936, else UTF-8) and .prj (WKT). Feature ids count the records from 0, deleted records left out.
package com.esri.core.geodatabase;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.table.TableException;
import com.esri.core.tasks.query.QueryParameters;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class ShapefileFeatureTable {

    private final List<Field> fields = new ArrayList<Field>();
    private final List<Feature> features = new ArrayList<Feature>();
    private final int shapeType;
    private final Envelope extent;
    private SpatialReference spatialReference;

    /** path: the .shp file; its .dbf must lie beside it. */
    public ShapefileFeatureTable(String path) throws FileNotFoundException {
        String base = path.substring(0, path.length() - 4);
        ByteBuffer shp = read(new File(path)), dbf = read(new File(base + ".dbf"));
        shapeType = shp.getInt(32);
        double xmin = shp.getDouble(36), ymin = shp.getDouble(44), xmax = shp.getDouble(52), ymax = shp.getDouble(60);
        extent = new Envelope(new Point((xmin + xmax) / 2, (ymin + ymax) / 2), xmax - xmin, ymax - ymin);
        File prj = new File(base + ".prj"), cpg = new File(base + ".cpg");
        if (prj.exists()) spatialReference = SpatialReference.create(new String(read(prj).array()).trim());
        String code = cpg.exists() ? new String(read(cpg).array()).trim() : dbf.get(29) == 0x4D ? "GBK" : "UTF-8";
        Charset charset = Charset.forName(code.matches("\\d+") ? "CP" + code : code); // a code page number such as 936

        int count = dbf.getInt(4), headerLength = dbf.getShort(8) & 0xFFFF, recordLength = dbf.getShort(10) & 0xFFFF;
        List<int[]> specs = new ArrayList<int[]>(); // type, length, decimals of each field
        for (int p = 32; dbf.get(p) != 0x0D; p += 32) {
            String name = new String(dbf.array(), p, 11, charset);
            fields.add(new Field(name.substring(0, (name + "\0").indexOf('\0')).trim()));
            specs.add(new int[]{dbf.get(p + 11), dbf.get(p + 16) & 0xFF, dbf.get(p + 17)});
        }
        int offset = 100;
        for (int r = 0; r < count; r++) {
            Geometry geometry = shape(shp, offset + 8);
            offset += 8 + 2 * shp.order(ByteOrder.BIG_ENDIAN).getInt(offset + 4);
            shp.order(ByteOrder.LITTLE_ENDIAN);
            int p = headerLength + r * recordLength;
            if (dbf.get(p) == '*') continue;
            Map<String, Object> attributes = new LinkedHashMap<String, Object>();
            p++;
            for (int f = 0; f < fields.size(); f++) {
                int[] spec = specs.get(f);
                String text = new String(dbf.array(), p, spec[1], charset).trim();
                attributes.put(fields.get(f).getName(), value(text, (char) spec[0], spec[2]));
                p += spec[1];
            }
            features.add(new Graphic(geometry, null, attributes, features.size()));
        }
    }

    /** A record's geometry: null for null shapes and multipoints. */
    private static Geometry shape(ByteBuffer shp, int p) {
        int type = shp.getInt(p);
        type = type < 30 ? type % 10 : 0; // PointZ/M (11, 21) read as Point, and so on
        if (type == 1) return new Point(shp.getDouble(p + 4), shp.getDouble(p + 12));
        if (type != 3 && type != 5) return null;
        MultiPath path = type == 3 ? new Polyline() : new Polygon();
        int parts = shp.getInt(p + 36), points = shp.getInt(p + 40), xy = p + 44 + 4 * parts;
        for (int k = 0; k < parts; k++) {
            int from = shp.getInt(p + 44 + 4 * k), to = k + 1 < parts ? shp.getInt(p + 48 + 4 * k) : points;
            // A shapefile ring repeats its first vertex at the end; Polygon closes rings implicitly.
            for (int i = from; i < (type == 5 ? to - 1 : to); i++) {
                Point point = new Point(shp.getDouble(xy + 16 * i), shp.getDouble(xy + 16 * i + 8));
                if (i == from) path.startPath(point);
                else path.lineTo(point);
            }
        }
        return path;
    }

    /** N with no decimals gives a Long, N or F with decimals a Double, a blank value null, other types the text. */
    private static Object value(String text, char type, int decimals) {
        if (text.isEmpty()) return null;
        if (type == 'N' && decimals == 0) return Long.parseLong(text);
        if (type == 'N' || type == 'F') return Double.parseDouble(text);
        return text;
    }

    private static ByteBuffer read(File file) throws FileNotFoundException {
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public boolean hasGeometry() {
        return shapeType != 0;
    }

    public List<Field> getFields() {
        return fields;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /** The bounding box from the .shp header. */
    public Envelope getExtent() {
        return extent;
    }

    public long getNumberOfFeatures() {
        return features.size();
    }

    public Feature getFeature(long id) throws TableException {
        if (id < 0 || id >= features.size()) throw new TableException("No feature with id " + id);
        return features.get((int) id);
    }

    /** Runs the query at once: with no filter it yields every id, which it hands to the callback and the future. */
    public Future<long[]> queryIds(QueryParameters parameters, CallbackListener<long[]> callback) {
        long[] ids = new long[features.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = i;
        callback.onCallback(ids);
        return CompletableFuture.completedFuture(ids);
    }

    /** Lets go of the features read from the files; the table is not read after this. */
    public void dispose() {
        features.clear();
    }
}
