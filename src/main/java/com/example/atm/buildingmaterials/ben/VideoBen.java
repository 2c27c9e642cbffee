/*
 * Holds an upload result: a file id and the file's URL, both read-only.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 上传结果
 */
public class VideoBen {
    private String fileId;
    private String fileUrl;

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
