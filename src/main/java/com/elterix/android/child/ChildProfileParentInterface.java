/*
 * Empty marker type for section hosts; every shown use casts it to ChildProfile.
 */
package com.elterix.android.child;

public interface ChildProfileParentInterface {
}
