/*
 * Wraps a response whose result field holds a list of Brands.
 */
package com.bridevia.PartsFinder;

import java.util.List;

public class BrandResponse{
	public List<Brands> result;
}
