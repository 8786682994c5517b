/*
 * Callback that receives a count of bytes copied, as an int.
 */
package com.sd.clip.model.backup;

public interface OnFileCopyListener {
    void onByteLengthCopyed(int byteLength);
}
