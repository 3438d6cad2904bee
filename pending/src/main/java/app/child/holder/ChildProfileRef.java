/*
 * Pairs a fixed ClientFormsViewModel owner with a ProfileModel that can be set later.
 */
package app.child.holder;

import models.ProfileModel;

public final class ChildProfileRef {

    public final ClientFormsViewModel owner;
    public ProfileModel model;
    public  ChildProfileRef(ClientFormsViewModel owner)
    {
        this.owner = owner;
    }
}
