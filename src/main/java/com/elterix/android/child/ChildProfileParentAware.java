package com.elterix.android.child;

/**
 * A page of the child profile. The host hands itself to each page through the page's own setter
 * (setParent or setParentInterface), so this type declares no methods.
 */
public interface ChildProfileParentAware {
}
