/*
 * Holds the Gson-parsed list of part systems found under the JSON key result.
 */
package com.bridevia.PartsFinder;

import java.util.List;

public class SystemsResponse 
{
	public List<PartsSystems> result; 
}
