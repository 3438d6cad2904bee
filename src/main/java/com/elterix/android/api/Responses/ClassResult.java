package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.ClassInstance;

import java.util.List;

/**
 * Mappings for object result returned by querying for Class information
 */
public class ClassResult extends BookerResult
{
    private List<ClassInstance> classInstances;

	public List<ClassInstance> getResult()
	{
		return classInstances; 
	}
}
