/*
 * Holds a category's id and title as two public strings.
 */
package com.bridevia.PartsFinder;

public class PartsSystems 
{
	public String catid;
	public String cattitle;
}
