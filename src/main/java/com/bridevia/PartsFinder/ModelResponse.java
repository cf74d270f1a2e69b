/*
 * Wraps a response whose result field holds a list of Models.
 */
package com.bridevia.PartsFinder;

import java.util.List;

public class ModelResponse{
	
	public List<Models> result;

	

}
