/*
 * Holds an update-check result: a package URL, force-update and update-available flags, and
 * description text. The flags are Strings, so callers compare them as text rather than as
 * booleans.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 版本更新
 */
public class BBGXBen {
    private String apkUrl;
    private String forceUpdate;
    private String isUpdate;
    private String updateDescription;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }
}
