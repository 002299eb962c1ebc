/*
 * Holds a name and a list of VersionNumber entries. getProducts returns the stored list itself,
 * and the no-argument constructor leaves both fields null.
 */
package com.valtavo.mobprinter.model;

import java.util.ArrayList;

public final class ProductGroup {

	 String name;
	 ArrayList<VersionNumber> products;

	public ProductGroup(String name, ArrayList<VersionNumber> products) {
		this.name = name;
		this.products = products;
	}

	public ProductGroup() {
	}

	/**
	 * @return the products
	 */
	public final ArrayList<VersionNumber> getProducts() {
		return products;
	}

	
}
