/*
 * Declares a class with no fields or methods.
 */
package com.sd.clip.model.backup;

public class ImageUtil {
}
