package com.valtavo.mobprinter.model;

import java.util.ArrayList;

public final class ProductGroup {

	 String name;
	 ArrayList<VersionNumber> products;

	public ProductGroup(String name, ArrayList<VersionNumber> products) {
		super();
		this.name = name;
		this.products = products;
	}

	/**
	 * Leaves name and products null.
	 */
	public ProductGroup() {
		super();
	}

	/**
	 * @return the products
	 */
	public final ArrayList<VersionNumber> getProducts() {
		return products;
	}

	
}
