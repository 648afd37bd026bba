package camera

import android.hardware.Camera

/**
 * A preview size and the picture size of the same aspect ratio, if the camera has one.
 */
class SizePair(val preview: Camera.Size, val picture: Camera.Size?)
