/*
 * Stand-in for the outside pull-to-refresh library, which no registry serves under these names:
 * only what the app calls, written for this project.
 */
package com.handmark.pulltorefresh.library;

/**
 * Called when the user pulls a PullToRefreshGridView down past its top.
 */
public interface i {

	void a();
}
