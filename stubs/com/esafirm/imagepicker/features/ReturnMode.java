// Working replacement for the ImagePicker library's (com.esafirm) ReturnMode, which no registry serves: NONE
// hands the picked items back to the caller's onActivityResult.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE
}
