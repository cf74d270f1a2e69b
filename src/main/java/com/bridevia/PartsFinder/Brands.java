/*
 * Plain holder of two public string fields, datgroupcode and datcattitle, with no behavior.
 */
package com.bridevia.PartsFinder;

public class Brands{
	
	public String datgroupcode;
	public String datcattitle;
}
