// Stand-in for lzy ImagePicker's ImageLoader (com.lzy.imagepicker.loader): how the picker's screens draw a picture;
// the app hands one in through ImagePicker.setImageLoader.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);
}
