package com.elterix.android.child;

/**
 * The child details page host. Its pages reach it as ProfileDetailsEditCallbacks, so this type
 * declares no methods.
 */
public interface ChildProfileDetailsHost {
}
