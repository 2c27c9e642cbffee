// Stand-in for lzy ImagePicker (com.lzy.imagepicker): the shared settings of the stand-in's picker screens
// (ui.ImageGridActivity, ui.ImagePreviewDelActivity) and the names of their answers.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";

    private static final ImagePicker INSTANCE = new ImagePicker();
    private ImageLoader imageLoader;
    public boolean multiMode = true;
    public int selectLimit = 9;
    public boolean crop = true;
    public int focusWidth = 280;
    public int focusHeight = 280;
    public int outPutX = 800;
    public int outPutY = 800;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** In single mode, the picked picture is cut to the focus box's shape and saved at outPutX by outPutY. */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** The stand-in has no camera: its grid stands in for one. */
    public void setShowCamera(boolean showCamera) {
    }

    /** The stand-in always saves the cut rectangle, of either style. */
    public void setSaveRectangle(boolean saveRectangle) {
    }

    /**
     * Ignored here, while in the library Style.CIRCLE draws a round focus box.
     */
    public void setStyle(CropImageView.Style style) {
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
