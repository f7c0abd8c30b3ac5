// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.map.ags.ArcGISLocalTiledLayer over an exploded ArcGIS
// tile cache folder. Reads the spatial reference (conf.xml WKT) and full extent (conf.cdi); draws no tiles.
package com.esri.android.map.ags;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import org.w3c.dom.Document;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class ArcGISLocalTiledLayer extends TiledServiceLayer {

    /** Stays uninitialized when the folder holds no readable conf.xml/conf.cdi. */
    public ArcGISLocalTiledLayer(String path) {
        super(path);
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document conf = builder.parse(new File(path, "conf.xml"));
            Document cdi = builder.parse(new File(path, "conf.cdi"));
            double xmin = number(cdi, "XMin"), ymin = number(cdi, "YMin"), xmax = number(cdi, "XMax"), ymax = number(cdi, "YMax");
            setFullExtent(new Envelope(new Point((xmin + xmax) / 2, (ymin + ymax) / 2), xmax - xmin, ymax - ymin));
            setDefaultSpatialReference(SpatialReference.create(conf.getElementsByTagName("WKT").item(0).getTextContent().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static double number(Document document, String tag) {
        return Double.parseDouble(document.getElementsByTagName(tag).item(0).getTextContent().trim());
    }
}
