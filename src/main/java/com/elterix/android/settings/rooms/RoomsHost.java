/*
 * A marker type for a rooms host. RoomsCreateFragment casts its host to RoomsParentFragment, which
 * implements it.
 */
package com.elterix.android.settings.rooms;

public interface RoomsHost {
}
