package view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import download.LoadImageTask;

import quaneria.com.productstand.R;

/**
 * Shows one product's cover image under the product title passed in the intent.
 */
public class ProductCoverPage extends AppCompatActivity {

    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.product_cover);

        String productTitle, productCover;

        productTitle = getIntent().getStringExtra("product_title");
        productCover = getIntent().getStringExtra("product_cover");


        setTitle(productTitle);
        imageView = findViewById(R.id.bookp_image);
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // An empty cover string shows the disabled-image placeholder; otherwise LoadImageTask gets
        // a two-element array holding null and then the cover value.
        if(productCover.equals("")) {
            imageView.setBackgroundResource(R.drawable.imagedisabled);
        }else {
            new LoadImageTask(this, imageView).execute(new String[]{null, productCover});
        }

    }
}
