/*
 * Builds and launches a share chooser for one product. The constructor turns a screenshot or an
 * ImageView into an image file. socialShare reads the product row from the local database,
 * composes title, description and buy-link text, and makes one targeted ACTION_SEND intent per
 * recognised installed app. Book links are built twice: a long text, and a short text with at most
 * one paperback and one ebook link, used only for the "twitter" target. The chooser starts with
 * request code 1 on a fast connection; otherwise a toast is shown and the file deleted.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sqlite.DBController;
import quaneria.com.utils_library.Connectivity;

public class Share {


    /**
     * All work happens in the constructor, which reports problems only through toasts and printed
     * stack traces. isShare picks a fresh screenshot saved as imageName; otherwise the image shown
     * in img is written to a file.
     */
    public Share(Activity activity, int id, String productType, String imageName, ImageView img, boolean isShare) {
        Utils utils = new Utils();
        File file = null;

        try {
            if (isShare) {
                file = utils.saveBitmap(activity, new Screenshot(activity).snap(), imageName);
            } else {
                file = utils.getFileFromImageView(activity, img, imageName);
            }
        } catch (NullPointerException e) {
            System.out.println("NullPointerException");
            e.printStackTrace();
        }

        try {

            if (file != null) {

                // This file Uri is what socialShare attaches as EXTRA_STREAM for the image
                // targets.
                Uri bmpUri = Uri.fromFile(file);
                System.out.println("bmpUri" + bmpUri);
                // Sharing needs a fast connection as judged by Connectivity; on a slow or absent
                // one the saved image is deleted and nothing is shared.
                if (Connectivity.isConnectedFast(activity)) {
                    // Request code 1 is what the activity's onActivityResult receives when the
                    // chooser returns.
                    activity.startActivityForResult((socialShare(activity, productType, id, bmpUri)), 1);
                } else {
                    Toast.makeText(activity, "Check your Net connection and try again.", Toast.LENGTH_SHORT).show();
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else {
                Toast.makeText(activity, "Image not loded.You can't share the product", Toast.LENGTH_SHORT).show();
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            System.out.println("Image not loaded.Share option not possible in this device.");
            e.printStackTrace();
        }
    }

    /**
     * Returns a chooser intent, or null when no image/png ACTION_SEND handler matches a recognised
     * name substring or an exception is caught. The row is looked up in the table named by
     * productType (books, audios or videos) by its id column. Any other productType leaves title,
     * content and links empty.
     */
    public static Intent socialShare(Context context, String productType, int id, Uri uri) {

        final String NEWLINE="\n";
        // Every text piece starts empty, so an unknown product type still yields intents whose
        // subject is just the fixed prefix.
        String title = "", buyLink = "", buyTwitterLink = "", content = "";
        // The simple class name of context decides below whether the "bluetooth" target is
        // offered.
        String pageName = context.getClass().getSimpleName();
        DBController controller = new DBController(context);

            // Each column read below must map to a non-null value, since it is compared with
            // equals(""). These reads sit outside the try, so a missing column throws to the
            // caller.
            if (productType.equals("books")) {
                HashMap<String, String> queryProductDetails = controller.getSpecifyProduct("books", "books_id", id);
                title = queryProductDetails.get("books_title");
                content = queryProductDetails.get("books_synopsis");

                String paperBackTwitter = "", ebookTwitter = "";
                String ebookLinks = "", paperBackLinks = "";
                int ebookNoOfLinks = 0, paperBackNoOfLinks = 0;

                // The first paperback slot always adds a leading newline, filled or not. E.g.
                // ecomsite empty, amuspaper A and aminpaper B give paperBackLinks "\nA\nB\n",
                // paperBackTwitter "\nA\n" and a count of 2.
                if (!queryProductDetails.get("books_ecomsite").equals("")) {
                    paperBackLinks += NEWLINE + queryProductDetails.get("books_ecomsite") + NEWLINE;
                    paperBackTwitter += NEWLINE + queryProductDetails.get("books_ecomsite") + NEWLINE;
                    paperBackNoOfLinks++;
                } else {
                    paperBackLinks += NEWLINE;
                    paperBackTwitter += NEWLINE;
                }
                if (!queryProductDetails.get("books_amuspaper").equals("")) {
                    paperBackLinks += queryProductDetails.get("books_amuspaper") + NEWLINE;
                    paperBackNoOfLinks++;
                    // The short text takes a link only when it is the first one counted, so it
                    // never holds more than one paperback link.
                    if (paperBackNoOfLinks == 1) {
                        paperBackTwitter += queryProductDetails.get("books_amuspaper") + NEWLINE;
                    }
                }
                if (!queryProductDetails.get("books_aminpaper").equals("")) {
                    paperBackLinks += queryProductDetails.get("books_aminpaper") + NEWLINE;
                    paperBackNoOfLinks++;
                    if (paperBackNoOfLinks == 1) {
                        paperBackTwitter += queryProductDetails.get("books_aminpaper") + NEWLINE;
                    }
                }

                // Ebook links follow the same pattern over nine keys, with this first key adding
                // the leading newline; ebookTwitter keeps only the first non-empty one.
                if (!queryProductDetails.get("books_flipkart").equals("")) {
                    ebookLinks += NEWLINE + queryProductDetails.get("books_flipkart") + NEWLINE;
                    ebookNoOfLinks++;
                    ebookTwitter += NEWLINE + queryProductDetails.get("books_flipkart") + NEWLINE;
                } else {
                    ebookLinks += NEWLINE;
                    ebookTwitter += NEWLINE;
                }
                if (!queryProductDetails.get("books_amusebooks").equals("")) {
                    ebookLinks += queryProductDetails.get("books_amusebooks") + NEWLINE;
                    ebookNoOfLinks++;
                    if (ebookNoOfLinks == 1) {
                        ebookTwitter += queryProductDetails.get("books_amusebooks") + NEWLINE;
                    }
                }
                if (!queryProductDetails.get("books_aminebooks").equals("")) {
                    ebookLinks += queryProductDetails.get("books_aminebooks") + NEWLINE;
                    ebookNoOfLinks++;
                    if (ebookNoOfLinks == 1) {
                        ebookTwitter += queryProductDetails.get("books_aminebooks") + NEWLINE;
                    }
                }
                if (!queryProductDetails.get("books_googleplay").equals("")) {
                    ebookLinks += queryProductDetails.get("books_googleplay") + NEWLINE;
                    ebookNoOfLinks++;
                    if (ebookNoOfLinks == 1) {
                        ebookTwitter += queryProductDetails.get("books_googleplay") + NEWLINE;
                    }
                }
                if (!queryProductDetails.get("books_smashwords").equals("")) {
                    ebookLinks += queryProductDetails.get("books_smashwords") + NEWLINE;
                    ebookNoOfLinks++;
                    if (ebookNoOfLinks == 1) {
                        ebookTwitter += queryProductDetails.get("books_smashwords") + NEWLINE;
                    }
                }
                if (!queryProductDetails.get("books_appleitunes").equals("")) {
                    ebookLinks += queryProductDetails.get("books_appleitunes") + NEWLINE;
                    ebookNoOfLinks++;
                    if (ebookNoOfLinks == 1) {
                        ebookTwitter += queryProductDetails.get("books_appleitunes") + NEWLINE;
                    }
                }
                if (!queryProductDetails.get("books_barnesnoble").equals("")) {
                    ebookLinks += queryProductDetails.get("books_barnesnoble") + NEWLINE;
                    ebookNoOfLinks++;
                    if (ebookNoOfLinks == 1) {
                        ebookTwitter += queryProductDetails.get("books_barnesnoble") + NEWLINE;
                    }
                }
                if (!queryProductDetails.get("books_kobo").equals("")) {
                    ebookLinks += queryProductDetails.get("books_kobo") + NEWLINE;
                    ebookNoOfLinks++;
                    if (ebookNoOfLinks == 1) {
                        ebookTwitter += queryProductDetails.get("books_kobo") + NEWLINE;
                    }
                }
                if (!queryProductDetails.get("books_txtr").equals("")) {
                    ebookLinks += queryProductDetails.get("books_txtr") + NEWLINE;
                    ebookNoOfLinks++;
                    if (ebookNoOfLinks == 1) {
                        ebookTwitter += queryProductDetails.get("books_txtr") + NEWLINE;
                    }
                }
                // A header is added only when its count is non-zero, so a book with no links gets
                // empty buyLink and buyTwitterLink. With both sections the long text reads header,
                // paperback links, header, ebook links.
                if (paperBackNoOfLinks > 0) {
                    buyLink += NEWLINE+"BuyLink: Paperback" + NEWLINE + paperBackLinks;
                    buyTwitterLink += NEWLINE+"BuyLink: Paperback" + NEWLINE + paperBackTwitter;
                }
                if (ebookNoOfLinks > 0) {
                    buyLink += NEWLINE+"BuyLink: Ebook" + NEWLINE + ebookLinks;
                    buyTwitterLink += NEWLINE+"BuyLink: Ebook" + NEWLINE + ebookTwitter;
                }
            }
        // Audio and video rows fill only buyLink; buyTwitterLink stays empty, so their "twitter"
        // text is the title plus a newline.
        if (productType.equals("audios")) {
            HashMap<String, String> queryProductDetails = controller.getSpecifyProduct("audios", "audios_id", id);
            title = queryProductDetails.get("audios_title");
            // The track list under a Tracks heading becomes the description that only the "gmail"
            // target includes.
            content = "Tracks" + NEWLINE + queryProductDetails.get("audios_tracks");

            String audioLinks = "";
            int audiosNoOfLinks = 0;

            // Same leading-newline rule as for books, but every non-empty link is kept, and the
            // block opens with two newlines.
            if (!queryProductDetails.get("audios_ecomsite").equals("")) {
                audioLinks += NEWLINE + queryProductDetails.get("audios_ecomsite") + NEWLINE;
                audiosNoOfLinks++;
            } else {
                audioLinks += NEWLINE;
            }
            if (!queryProductDetails.get("audios_amusaudio").equals("")) {
                audioLinks += queryProductDetails.get("audios_amusaudio") + NEWLINE;
                audiosNoOfLinks++;
            }
            if (!queryProductDetails.get("audios_aminaudio").equals("")) {
                audioLinks += queryProductDetails.get("audios_aminaudio") + NEWLINE;
                audiosNoOfLinks++;
            }
            if (audiosNoOfLinks > 0) {
                buyLink += "\n\nBuyLink" + NEWLINE + audioLinks;
            }

        }
        // Mirrors the audio branch using the videos columns.
        if (productType.equals("videos")) {
            HashMap<String, String> queryProductDetails = controller.getSpecifyProduct("videos", "videos_id", id);
            title = queryProductDetails.get("videos_title");
            content = "Tracks" + "\n" + queryProductDetails.get("videos_tracks");

            String videoLinks = "";
            int videosNoOfLinks = 0;

            if (!queryProductDetails.get("videos_ecomsite").equals("")) {
                videoLinks += NEWLINE + queryProductDetails.get("videos_ecomsite") + NEWLINE;
                videosNoOfLinks++;
            } else {
                videoLinks += NEWLINE;
            }
            if (!queryProductDetails.get("videos_amusvideo").equals("")) {
                videoLinks += queryProductDetails.get("videos_amusvideo") + NEWLINE;
                videosNoOfLinks++;
            }
            if (!queryProductDetails.get("videos_aminvideo").equals("")) {
                videoLinks += queryProductDetails.get("videos_aminvideo") + NEWLINE;
                videosNoOfLinks++;
            }
            if (videosNoOfLinks > 0) {
                buyLink += "\n\n" + "BuyLink" + NEWLINE + videoLinks;
            }

        }
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            // Only apps that accept a PNG send are considered, even the "twitter" target, which is
            // later sent as plain text.
            share.setType("image/png");
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfo) {

                    // One new intent per resolver. If its names match several substrings, each
                    // matching block updates this same object, so the last match sets its extras
                    // and type, and it is added once per match.
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);

                    // Matching is a case-insensitive substring test on the package name or
                    // activity name; resolvers matching none are left out of the chooser.
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains("mms") || resolveInfo.activityInfo.name.toLowerCase().contains("mms")) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "ProductStand: " + title);
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title + "\n" + buyLink);
                        if (uri != null) {
                            targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        targetedShare.setType("image/*");
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains("gmail") || resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "ProductStand: " + title);
                        // Only this target gets the description as well as the title and links.
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + content + "\n" + buyLink);
                        if (uri != null) {
                            targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        targetedShare.setType("image/*");
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains("facebook") || resolveInfo.activityInfo.name.toLowerCase().contains("facebook")) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "ProductStand: " + title);
                        // The text here is only the title, with no links.
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title);
                        if (uri != null) {
                            targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        targetedShare.setType("image/*");
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains("twitter") || resolveInfo.activityInfo.name.toLowerCase().contains("twitter")) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "ProductStand: " + title);
                        // The short link text is used and no image is attached, hence text/plain.
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title + "\n" + buyTwitterLink);
                        targetedShare.setType("text/plain");
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains("pinterest") || resolveInfo.activityInfo.name.toLowerCase().contains("pinterest")) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "ProductStand: " + title);
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title + "\n" + buyLink);
                        if (uri != null) {
                            targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        targetedShare.setType("image/*");
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains("instagram") || resolveInfo.activityInfo.name.toLowerCase().contains("instagram")) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "ProductStand: " + title);
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title + "\n" + buyLink);
                        if (uri != null) {
                            targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        targetedShare.setType("image/*");
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }

                    // Offered only when context is the BooksProductPage activity.
                    if ((resolveInfo.activityInfo.packageName.toLowerCase().contains("bluetooth") || resolveInfo.activityInfo.name.toLowerCase().contains("bluetooth")) && pageName.equals("BooksProductPage")) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "ProductStand: " + title);
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title);
                        if (uri != null) {
                            targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        targetedShare.setType("image/*");
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);

                    }

                }
                // The first targeted intent becomes the chooser's main target, and the rest are
                // passed as initial intents. If nothing matched, remove(0) throws
                // IndexOutOfBoundsException, which the catch turns into a null return.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                return chooserIntent;
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending Social Sites" + e.getMessage());
        }
        // Reached when no activity handles the PNG send or after the catch has run.
        return null;
    }

}
