package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppState;

/**
 * Rebuilds AppState.listedMarkers from AppState.markers, keeping only markers whose
 * comments contain the search text, ignoring case.
 */
final class SearchFilterRunnable implements Runnable {

    /**
     * The owning {@link MarkerSearchTask}.
     */
    final MarkerSearchTask owner;

    /**
     * The local copy of the search query.
     */
    private final String query;

    /**
     * Constructs a SearchFilterRunnable object.
     *
     * @param query
     *            the query string
     */
    SearchFilterRunnable(final MarkerSearchTask owner, final String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final void run() {
        // populate the products list
        AppState.listedMarkers.clear();

        // Both whether to filter and the match use the query passed in at construction.
        if (query.length() > 0) {
            try {
                for (int i = 0; i < AppState.markers.size(); i++) {
                    if (AppState.markers.get(i).getComments().toLowerCase()
                            .contains(query.toLowerCase())) {
                        AppState.listedMarkers.add(AppState.markers.get(i));
                    }
                }
            } catch (final Exception exception) {
                // An exception here leaves listedMarkers holding only the matches added before it
                // was thrown.
                exception.printStackTrace();
            }
        } else {
            AppState.listedMarkers.addAll(AppState.markers);
        }
    }

}
