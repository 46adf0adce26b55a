package com.base.mclibrary.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Library application: keeps the application context and loads images from the network or from
 * the top level of assets.
 */
public class McApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        // Only the first non-null context is kept, and only as its application context.
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static void setImage(Context context, String imgPath, ImageView imageView) {
        if (TextUtils.isEmpty(imgPath)) return;
        // The suffix test is exact-case: ".gif" and ".GIF" load as animated GIFs, while a mixed
        // case such as ".Gif" loads as a still image.
        if (imgPath.endsWith(".gif") || imgPath.endsWith(".GIF")) {
            Glide.with(context).asGif().load(imgPath).into(imageView);
        } else {
            Glide.with(context).load(imgPath).into(imageView);
        }
    }

    public static void setAssetImage(Context context, String imgPath, ImageView imageView) {
        if (TextUtils.isEmpty(imgPath) || context == null) return;
        String smallImg = imgPath.toLowerCase();
        String assetsFile = getAssetsFile(context, smallImg.split("/")[smallImg.split("/").length - 1]);
        if (assetsFile != null) {
            String imgUrl = "file:///android_asset/" + assetsFile;
            try {
                // Glide will not start a load for a destroyed activity, so the call is skipped
                // here instead.
                if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
                if (imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")) {
                    Glide.with(context).asGif().load(imgUrl).into(imageView);
                } else {
                    RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH);
                    Glide.with(context).load(imgUrl).apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (smallImg.startsWith("http")) {
            setImage(context, imgPath, imageView);
        }
    }

    /**
     * Loads an asset (or network) image as the background of the view.
     */
    public static void setAssetBackGround(Context context, String imgPath, final View view) {
        if (TextUtils.isEmpty(imgPath) || context == null) return;
        String smallImg = imgPath.toLowerCase();
        String assetsFile = getAssetsFile(context, smallImg.split("/")[smallImg.split("/").length - 1]);
        String imgUrl;
        if (assetsFile != null) {
            imgUrl = "file:///android_asset/" + assetsFile;
        } else if (smallImg.startsWith("http")) {
            imgUrl = imgPath;
        } else {
            return;
        }
        try {
            if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
            // The target sets the drawable as the background when it is ready and the placeholder
            // when it is cleared; a failed load leaves the current background as it was.
            Glide.with(context).load(imgUrl).into(new CustomViewTarget<View, Drawable>(view) {
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    view.setBackground(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names in the asset root, listed on the first lookup and reused afterwards; if listing
     * throws, this stays null and the listing is tried again on the next lookup.
     */
    private static String[] assList = null;

    private static String getAssetsFile(Context context, String assFile) {
        try {
            if (assList == null) {
                assList = context.getAssets().list("");
            }
            if (assList != null) {
                String gbk = getGBKstr(assFile);
                // Each entry is tested against the exact name, then its GBK-decoded form, then a
                // case-insensitive match, and the first entry that passes any test is returned. So
                // an earlier entry that matches only by case wins over a later exact match.
                // Callers pass lower-case names.
                for (int i = 0; i < assList.length; i++) {
                    if (assList[i].equals(assFile)) {
                        return assList[i];
                    } else if (assList[i].equals(gbk)) {
                        return gbk;
                    } else if (assList[i].toLowerCase().equals(assFile.toLowerCase())) {
                        return assList[i];
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getGBKstr(String str) {
        try {
            // Reads the UTF-8 bytes back as GBK; if GBK is unsupported the result is null, which
            // never equals an asset name.
            return new String(str.getBytes("UTF-8"), "GBK");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
