// Working replacement for the ImagePicker library's (com.esafirm) Image, which no registry serves: one picked
// item, with the path of its file on this device.
package com.esafirm.imagepicker.model;

public class Image {

    private final long mId;
    private final String mName;
    private final String mPath;

    public Image(long id, String name, String path) {
        mId = id;
        mName = name;
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public String toString() {
        return "Image{id=" + mId + ", name='" + mName + "', path='" + mPath + "'}";
    }
}
