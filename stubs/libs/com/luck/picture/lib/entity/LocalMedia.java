// Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity): one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final String pictureType;
    private String compressPath;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** The mime type, e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }

    /** The compressed copy's path; null unless the picker was asked to compress. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
