/*
 * Choice of which products to show: all, purchased or unpurchased.
 */
package com.valtavo.mobprinter.adapters;

public enum ProductFilter {
	ALL, PURCHASED, UNPURCHASED	
}
