// Stand-in for PictureSelector 2.x (com.luck.picture.lib): opens the stand-in's picker on the pictures and videos
// of a folder (setting "buildingmaterials.media", by default the app's external files folder; it also stands in
// for the camera), and reads its answer back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * Opens the same folder grid as openGallery, in single mode, where the library starts the
     * device camera.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType).selectionMode(PictureConfig.SINGLE);
    }

    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /** Shows the pictures of the list, from the given one on. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        activity.startActivity(new Intent(activity, PictureExternalPreviewActivity.class)
                .putExtra(PictureExternalPreviewActivity.EXTRA_MEDIAS, new ArrayList<>(medias))
                .putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position));
    }

    /** Plays a video. */
    public void externalPictureVideo(String path) {
        activity.startActivity(new Intent(activity, PictureExternalPreviewActivity.class)
                .putExtra(PictureExternalPreviewActivity.EXTRA_VIDEO, path));
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable result = data == null ? null : data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<>() : (List<LocalMedia>) result;
    }
}
