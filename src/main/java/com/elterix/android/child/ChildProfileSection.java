/*
 * Lets a section fragment receive its host, which both note fragments store.
 */
package com.elterix.android.child;

public interface ChildProfileSection {
    
    void setParent(ChildProfileParentInterface parent);
    
}
