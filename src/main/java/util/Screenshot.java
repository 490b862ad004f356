/*
 * Renders the activity's decor view, and so the whole window, onto a canvas backed by a new
 * ARGB_8888 bitmap sized to the view's current width and height.
 */
package util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws an activity's window into a bitmap, for Share.
 */
public class Screenshot {

    private final Activity activity;

    public Screenshot(Activity activity) {
        this.activity = activity;
    }

    public Bitmap snap() {
        View view = activity.getWindow().getDecorView();
        // Before layout the view's width or height is 0, and then createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
