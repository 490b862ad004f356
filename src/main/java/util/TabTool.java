/*
 * Keeps screen state for the product tabs in static fields: the selected tab, and flags for
 * images, last-viewed products, list or grid layout and product updates. Because the fields are
 * static, every caller shares these values, and they last as long as the process rather than the
 * activity. refreshTab rebuilds the tab screen by swapping a new ProductTabFragment into the
 * container view.
 */
package util;

import android.support.v4.app.FragmentActivity;

import fragment.ProductTabFragment;

import quaneria.com.productstand.R;

public class TabTool {

    /**
     * Starts at Utils.DEFAULT_FRAGMENT_TAB_POSITION, which is 1, the same index as
     * Utils.AUDIOS_TAB_POSITION.
     */
    private static int position = Utils.DEFAULT_FRAGMENT_TAB_POSITION;
    private static boolean enableImage = false;
    private static boolean lastViewedProducts = false;
    /**
     * Public, so it can be written directly as well as through setGridView; getGridView returns
     * this same flag.
     */
    public static boolean listView = false;
    private static boolean enableUpdateProducts = true;


    public static void setPosition(int pos){
        position = pos;
    }
    public static int getPosition() {
        return position;
    }

    public static void setEnableImage(boolean enabled){
        enableImage = enabled;
    }

    public static boolean getEnableImage(){
         return enableImage;
    }

    public static void setLastViewedProducts(boolean enableLastView){
        lastViewedProducts = enableLastView;
    }

    public static boolean getLastViewedProducts() {
        return lastViewedProducts;
    }

    public static void setGridView(boolean listviewType){
        listView = listviewType;
    }

    public static boolean getGridView() {
        return listView;
    }

    public static void setEnableUpdateProducts(boolean enable){
        enableUpdateProducts = enable;
    }

    public static boolean getEnableUpdateProducts() {
        return enableUpdateProducts;
    }


    public static void refreshTab(FragmentActivity fragmentActivity, int tabPosition){
        // Replaces whatever fragment is in containerView; commit only schedules the transaction,
        // so the swap happens after this method returns.
        fragmentActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerView,new ProductTabFragment())
                .commit();
    }

}
