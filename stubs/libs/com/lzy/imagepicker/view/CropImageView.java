// Stand-in for lzy ImagePicker's CropImageView (com.lzy.imagepicker.view): only the crop box shapes it names.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
