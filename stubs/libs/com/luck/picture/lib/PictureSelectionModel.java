// Stand-in for PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib): the picker's settings. The
// kind, counts, mode, columns, earlier picks and compression take effect; the look-and-feel settings are taken
// and have nothing to change in the stand-in's plain picker.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra("mimeType", mimeType)
                .putExtra("maxSelectNum", 9)
                .putExtra("minSelectNum", 0)
                .putExtra("selectionMode", PictureConfig.MULTIPLE)
                .putExtra("imageSpanCount", 4)
                .putExtra("minimumCompressSize", 100);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra("maxSelectNum", maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra("minSelectNum", minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        intent.putExtra("imageSpanCount", imageSpanCount);
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra("selectionMode", selectionMode);
        return this;
    }

    /**
     * Only the paths are passed on, and the picker rebuilds each LocalMedia from its path, so
     * other fields of the given items are not kept, whereas the library keeps the given objects.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : selectionMedia) paths.add(media.getPath());
        intent.putStringArrayListExtra("selectionMedia", paths);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra("compress", compress);
        return this;
    }

    /** Pictures under this many kB keep their own file as the compressed path. */
    public PictureSelectionModel minimumCompressSize(int size) {
        intent.putExtra("minimumCompressSize", size);
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel videoQuality(int videoQuality) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        return this;
    }

    public void forResult(int requestCode) {
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
