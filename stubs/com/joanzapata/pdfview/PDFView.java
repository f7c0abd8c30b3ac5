/*
 * Stand-in for AndroidPdfViewer 1.x (com.joanzapata.pdfview): no renderer. load() opens the
 * named asset and the view shows the document's name, its page count (the /Count of the PDF's
 * page tree) and the page asked for; a missing asset shows an error text instead.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {

        private final String assetName;
        private int defaultPage = 1;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        /** 1-based, as in the library. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        // Minimap and swipe belong to the rendering, which this stand-in has not.
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            return this;
        }

        public void load() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = getContext().getAssets().open(assetName)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                setText("无法打开文档：" + assetName);
                return;
            }
            // The page tree root holds the largest /Count (nested page trees count their own pages);
            // a page tree packed in a compressed object stream is not read, and only the name shows.
            Matcher m = Pattern.compile("/Count\\s+(\\d+)").matcher(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (m.find()) {
                pages = Math.max(pages, Integer.parseInt(m.group(1)));
            }
            setText(pages == 0 ? assetName : assetName + "\n共" + pages + "页，第" + defaultPage + "页");
        }
    }
}
