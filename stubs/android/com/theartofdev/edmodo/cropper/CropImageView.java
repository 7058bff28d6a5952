/*
 * Stand-in for CropImageView of the Android image cropper library (com.theartofdev.edmodo); the
 * app only names its Guidelines option, which the picker stand-in doesn't draw.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
