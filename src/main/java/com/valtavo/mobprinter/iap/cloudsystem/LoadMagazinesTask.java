package com.valtavo.mobprinter.iap.cloudsystem;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import com.valtavo.mobprinter.R;
import com.valtavo.mobprinter.database.HistoryStore;
import com.valtavo.mobprinter.net.JsonFetcher;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppConfig;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.MagazineParser;

/**
 * <p>
 * Asynchronous task which loads the magazines from server, and updates the grid.
 * </p>
 *
 * <p>
 * It also takes care of refreshing the information about updates and images.
 * </p>
 *
 * @see NewsstandActivity
 */
final class LoadMagazinesTask extends AsyncTask<Void, Void, Void> {

    /**
     * The parent Activity.
     */
    final NewsstandActivity activity;

    /**
     * Creates a LoadMagazinesTask with a reference to its parent Activity.
     *
     * @param activity
     *            the parent Activity
     */
    LoadMagazinesTask(final NewsstandActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(final Void... arg0) {
        // Runs on the background thread and always returns null.
        return loadMagazines();
    }

    @Override
    protected final void onPostExecute(final Void result) {
        super.onPostExecute(result);

        // run() is called directly, so the post-load work happens on the UI thread after
        // loadMagazines finishes or gives up.
        new PostLoadRunnable(this).run();

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The overlay is only looked up when isReloading is set, so progressBar may still be null
        // when PostLoadRunnable checks it.
        if (NewsstandActivity.isReloading) {
            activity.progressBar = (LinearLayout) activity.findViewById(R.id.lvProgressBar);

            activity.progressBar.setVisibility(View.VISIBLE);
            // 160 of 255 makes the overlay about 63% opaque.
            activity.progressBar.getBackground().setAlpha(160);
        }
    }

    /**
     * <p>
     * Loads the list of magazines from server.
     * </p>
     *
     * @return always {@code null}
     */
    private Void loadMagazines() {
        // Any exception, such as a network, parse or NumberFormatException, stops the rest of the
        // work. Earlier steps, including cache entries already added, are not undone.
        try {
            final ArrayList<Product> updateProducts = new ArrayList<Product>();
            final ArrayList<Product> newProducts = new ArrayList<Product>();

            final ArrayList<Product> products = new ArrayList<Product>();
            final JSONObject json = JsonFetcher.fetchJson(AppConfig.productsUrl);

            // get the parsed list of magazines
            products.addAll(MagazineParser.parse(json));

            // process the magazines
            if (products.size() > 0) {

                // Each product is new (absent from pageCache), changed or unchanged. It counts as
                // changed when any of its four timestamps, parsed as int, is larger than the
                // cached one, or when its publication date differs. A timestamp above 2147483647
                // or a non-numeric one throws and ends the load. Unchanged products are neither
                // re-cached nor written to the database.
                for (int i = 0; i < products.size(); i++) {
                    // the product id
                    final String productId = String.valueOf(products.get(i).getProductId());

                    // if the magazine is not cached yet
                    if (AppState.pageCache.get(productId) == null) {
                        // cache it and mark it as new
                        AppState.pageCache.put(productId, products.get(i));
                        // New products are cached here and inserted into the database below.
                        newProducts.add(products.get(i));
                    } else {
                        // if the magazine has changed on the server
                        if (Integer.parseInt(products.get(i).getUpdatedAt()) > Integer.parseInt(AppState.pageCache
                            .get(productId).getUpdatedAt())
                            || Integer.parseInt(products.get(i).getZipUpdatedAt()) >
                                Integer.parseInt(AppState.pageCache.get(productId).getZipUpdatedAt())
                            || Integer.parseInt(products.get(i).getMiniatureUpdatedAt()) >
                                Integer.parseInt(AppState.pageCache.get(productId).getMiniatureUpdatedAt())
                            || Integer.parseInt(products.get(i).getPreviewUpdatedAt()) >
                                Integer.parseInt(AppState.pageCache.get(productId).getPreviewUpdatedAt())
                            || !products.get(i).getPublicationAt()
                                .equals(AppState.pageCache.get(productId).getPublicationAt())) {

                            // keep the cached owned state
                            products.get(i).setOwnedState(AppState.pageCache.get(productId).getOwnedState());

                            // if an owned magazine has a newer archive
                            if (AppState.pageCache.get(productId).getOwnedState() == Product.OWNED && Integer.parseInt(products
                                .get(i).getZipUpdatedAt()) > Integer.parseInt(AppState.pageCache.get(productId).getZipUpdatedAt())) {
                                // For an owned product with a newer archive, the status is set to
                                // UPDATE and the old zip timestamp is kept. On the next load the
                                // server archive therefore still compares as newer.
                                products.get(i).setStatus(ProductStatus.UPDATE);
                                products.get(i).setZipUpdatedAt(AppState.pageCache.get(productId).getZipUpdatedAt());
                            } else if (AppState.pageCache.get(productId).getOwnedState() == Product.STATE_PENDING) {
                                // A pending product keeps its cached status, so the server data
                                // does not overwrite an ongoing state.
                                products.get(i).setStatus(AppState.pageCache.get(productId).getStatus());
                            }

                            // The changed product replaces the cached one and carries the owned
                            // state copied above.
                            AppState.pageCache.remove(productId);
                            AppState.pageCache.put(productId, products.get(i));
                            updateProducts.add(products.get(i));
                        }
                    }
                }

                // Database writes happen only when the server returned at least one product.
                final HistoryStore historyStore = new HistoryStore(activity.getApplicationContext());

                // insert all the products with normal update
                historyStore.updateAll(updateProducts);
                // insert all the new products
                historyStore.insertAll(newProducts);

                // pendingDownloads is refilled with everything the database holds, not only this
                // load's products.
                AppState.pendingDownloads.clear();
                AppState.pendingDownloads.addAll(historyStore.loadAll());

                // Sorts in descending natural order. PostLoadRunnable later replaces the list's
                // contents with pendingDownloads.
                Collections.sort(AppState.downloadedList);
                Collections.reverse(AppState.downloadedList);

                // Copies the statuses decided above (UPDATE or a kept pending status) onto the
                // matching entries loaded from the database.
                for (final Product product : updateProducts) {
                    for (int i = 0; i < AppState.pendingDownloads.size(); i++) {
                        if (product.getProductId().equals(AppState.pendingDownloads.get(i).getProductId())) {
                            AppState.pendingDownloads.get(i).setStatus(product.getStatus());
                        }
                    }
                }

            }
        } catch (final Exception ignore) {
            // Errors are only printed, and onPostExecute still runs.
            ignore.printStackTrace();
        }

        return null;
    }

}
