/*
 * Plain holder of two public string fields, datgroupcode and model_name, with no behavior.
 */
package com.bridevia.PartsFinder;

public class Models{
	
	public String datgroupcode;
	public String model_name;
	
}
