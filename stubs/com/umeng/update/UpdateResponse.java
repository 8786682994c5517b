/*
 * Stand-in for the Umeng update SDK's update description (com.umeng.update.UpdateResponse).
 * Only passed along; there is no update server, so it carries nothing.
 */
package com.umeng.update;

public class UpdateResponse {
}
