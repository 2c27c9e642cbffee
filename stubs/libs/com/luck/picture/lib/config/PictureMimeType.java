// Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config): media kinds.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /** The kind of a mime type such as "image/jpeg" or "video/mp4": ofVideo() for videos, else ofImage(). */
    public static int pictureToVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video") ? ofVideo() : ofImage();
    }

    /** The mime type that a file name's extension tells, or null for a file that is no picture or video. */
    public static String fileToType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
                return "image/" + extension;
            case "mp4":
            case "3gp":
            case "webm":
                return "video/" + extension;
            default:
                return null;
        }
    }
}
