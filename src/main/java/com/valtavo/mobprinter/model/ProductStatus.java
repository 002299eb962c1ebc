/*
 * A product's display status; Product.refreshStatus derives it from local files and download
 * state.
 */
package com.valtavo.mobprinter.model;

public enum ProductStatus {
	
	UNPURCHASED, PURCHASED, WAITING, DOWNLOADING, UPDATE
	
}
