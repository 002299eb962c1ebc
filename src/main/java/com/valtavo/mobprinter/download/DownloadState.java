/*
 * Stages a single download moves through, from unstarted to unzipping.
 */
package com.valtavo.mobprinter.download;

public enum DownloadState
{
	NOT_STARTED,// 0
	QUEUED,// 1
	DOWNLOADING,// 2
	COMPLETE,
	UNZIPING
}
