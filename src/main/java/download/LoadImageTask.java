/*
 * Loads a bitmap off the main thread through Utils.getBitmap, passing the activity, the first two
 * string arguments and the mode "save", then shows it in the given ImageView. A null result,
 * whether returned directly or left by a caught exception, makes onPostExecute set the error
 * drawable as the view's background instead.
 */
package download;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import quaneria.com.productstand.R;

import util.Utils;

public class LoadImageTask extends AsyncTask<String, String, Bitmap> {
    private ImageView product_image;
    private Activity activity;
    public LoadImageTask(Activity activity, ImageView product_image) {
        this.activity = activity;
        this.product_image = product_image;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Bitmap doInBackground(String... args) {
        Bitmap bitmap = null;
        try {
            Utils utils = new Utils();
            // At least two arguments are required; with fewer, reading args[1] throws, the
            // exception is caught and the error image is shown.
            System.out.println("args[0]" + args[0]);
            System.out.println("args[1]" + args[1]);

            bitmap = utils.getBitmap(activity, args[0], args[1], "save");

        } catch (Exception e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    protected void onPostExecute(Bitmap image) {
        if (image != null) {
            product_image.setImageBitmap(image);

        } else {
            product_image.setBackgroundResource(R.drawable.imageerror);
        }
    }
}
