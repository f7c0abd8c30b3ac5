// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.map.MapOnTouchListener. Turns touches into single tap,
// long press and drag callbacks (android.view.GestureDetector); by default a drag pans the map.
package com.esri.android.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MapOnTouchListener implements View.OnTouchListener {

    private final MapView map;
    private final GestureDetector detector;
    /** The ACTION_DOWN of the current gesture, and the last position the map was panned to. */
    private MotionEvent down;
    private float lastX, lastY;
    private boolean dragging;

    public MapOnTouchListener(Context context, MapView view) {
        map = view;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onSingleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                MapOnTouchListener.this.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                dragging = true;
                return onDragPointerMove(down, e2);
            }
        });
        // A tap reports at once; there is no double-tap gesture.
        detector.setOnDoubleTapListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down = MotionEvent.obtain(event);
            lastX = event.getX();
            lastY = event.getY();
            dragging = false;
        }
        detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) onDragPointerUp(down, event);
        return true;
    }

    public boolean onSingleTap(MotionEvent point) {
        return false;
    }

    public void onLongPress(MotionEvent point) {
    }

    /** from is where the drag began, to the current position. */
    public boolean onDragPointerMove(MotionEvent from, MotionEvent to) {
        map.pan(to.getX() - lastX, to.getY() - lastY);
        lastX = to.getX();
        lastY = to.getY();
        return true;
    }

    public boolean onDragPointerUp(MotionEvent from, MotionEvent to) {
        return true;
    }
}
