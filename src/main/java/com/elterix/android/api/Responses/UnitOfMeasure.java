/*
 * Serializable holder of a unit's name, with a getter only.
 */
package com.elterix.android.api.Responses;

import java.io.Serializable;

public class UnitOfMeasure implements Serializable
{

    private String name;

    
    public String getName()
    {
        return name;
    }
}
