/*
 * Pairs an attribute name with the parameter types of a method, both fixed at construction and
 * returned as given.
 */
package br.com.bb.android.api.components.event;

public class MethodEntry 
{
	private String mAttributeName;
	private Class<?>[] mMethodParamTypes;
	
	public MethodEntry(String attributeName, Class<?>[] methodParamTypes) 
	{
		this.mAttributeName = attributeName;
		this.mMethodParamTypes = methodParamTypes;	
	}
	
	public String getAttributeName() 
	{
		return mAttributeName;
	}
	
	public Class<?>[] getMethodParamTypes() 
	{
		return mMethodParamTypes;
	}

}
