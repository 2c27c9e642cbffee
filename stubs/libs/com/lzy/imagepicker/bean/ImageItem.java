// Stand-in for lzy ImagePicker's ImageItem (com.lzy.imagepicker.bean): one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
}
