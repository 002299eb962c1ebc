/*
 * Wraps a version string and orders versions by their leading number only.
 */
package com.valtavo.mobprinter.model;

public final class VersionNumber implements Comparable {
	
	String version;

	public VersionNumber() {
	}

	public VersionNumber(String version) {
		this.version = version;
	}

	/**
	 * @return the version
	 */
	public final String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public final void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Compares only the part of the version before the first dot.
	 */
	@Override
	public final int compareTo(Object o) {
		
		VersionNumber versionNumber = ((VersionNumber)o);
		
		// Both versions must contain a dot, or substring(0, -1) throws. The leading part is parsed
		// as an int, so "10.1" sorts after "9.9", while "2.3" and "2.10" compare equal. A
		// non-numeric leading part throws NumberFormatException.
		if (Integer.parseInt(version.substring(0, version.indexOf("."))) < Integer.parseInt(versionNumber.version.substring(0, versionNumber.version.indexOf(".")))) {
			return -1;
		} else if (Integer.parseInt(version.substring(0, version.indexOf("."))) != Integer.parseInt(versionNumber.version.substring(0, versionNumber.version.indexOf("."))) && Integer.parseInt(version.substring(0, version.indexOf("."))) > Integer.parseInt(versionNumber.version.substring(0, versionNumber.version.indexOf(".")))) {
			return 1;
		}
		return 0;
	}

}
