package com.valtavo.mobprinter.iap.cloudsystem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import com.valtavo.mobprinter.adapters.NewsstandAdapter;
import com.valtavo.mobprinter.adapters.ProductFilter;
import com.valtavo.mobprinter.download.DownloadTask;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.util.AppState;

/**
 * The newsstand: the products in a grid, refreshed from the server at start and on a pull, and the
 * details panel of the magazine whose cover is tapped.
 */
public class NewsstandActivity extends FragmentActivity {

	public static PullToRefreshGridView magazineGrid;

	/**
	 * Set once a load is asked for, so LoadMagazinesTask shows the progress overlay.
	 */
	static boolean isReloading = false;

	static TextView noProductsView;

	LinearLayout progressBar;

	View noConnectivityView;

	MagazineInfoFragment productsFragment;

	public static int getColumnCount() {
		return magazineGrid.getRefreshableView().getNumColumns();
	}

	public static int getGridColumnWidth() {
		return magazineGrid.getRefreshableView().getColumnWidth();
	}

	public static void setNoProductsVisible(boolean visible) {
		noProductsView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void refreshGridLayout() {
		magazineGrid.getRefreshableView().invalidateViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapters, tasks and panels read their texts through currentActivity when their
		// classes load, so it is set first.
		AppState.currentActivity = this;
		setContentView(R.layout.activity_newsstand);
		noProductsView = (TextView) findViewById(R.id.tvNoProducts);
		noConnectivityView = findViewById(R.id.tvNoConnectivity);
		magazineGrid = (PullToRefreshGridView) findViewById(R.id.gvMagazines);
		AppState.productFilter = new NewsstandAdapter(this);
		magazineGrid.setAdapter(AppState.productFilter);
		magazineGrid.setOnRefreshListener(new NewsstandRefreshListener(this));
		magazineGrid.setOnScrollListener(new NewsstandScrollListener(this));
		productsFragment = new MagazineInfoFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, productsFragment).commit();
		loadProducts();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A download that ends while the newsstand is shown opens its magazine.
		AppState.readerActivityClass = NewsstandActivity.class;
		// MagazineInfoFragment.onResume hides the details panel, so Back has no panel to close.
		AppState.handlingBack = false;
	}

	@Override
	public void onBackPressed() {
		if (AppState.handlingBack) {
			MagazineInfoFragment.hideInfoPanel();
			AppState.handlingBack = false;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The filter bar's buttons, each tagged with the ProductFilter it shows.
	 */
	public void onFilter(View view) {
		AppState.productFilter.setFilter(ProductFilter.valueOf((String) view.getTag()));
	}

	/**
	 * Reloads the products from the server, or tells that there is no network.
	 */
	public void loadProducts() {
		isReloading = true;
		new NewsstandRefreshListener(this).onRefresh(magazineGrid);
	}

	public void scheduleGridRefresh() {
		magazineGrid.post(new RefreshViewRunnable(this));
	}

	/**
	 * Opens the details panel of the product at the grid position.
	 */
	public void runItemDownload(int position, DownloadTask download) {
		magazineGrid.post(new MagazineOpenRunnable(this, position, download));
	}

	public void openMagazine(Product product) {
		AppState.currentMagazineId = product.getProductId();
		AppState.readerPage = 0;
		AppState.readerOpen = true;
		startActivity(new Intent(this, ReaderActivity.class));
	}

	public void logDownloadMagazine(String productId) {
		FlurryAgent.logEvent(getResources().getString(R.string.flurry_download_magazine) + " " + productId);
	}

	public void logUnpurchaseMagazine(String productId) {
		FlurryAgent.logEvent(getResources().getString(R.string.flurry_unpurchase_magazine) + " " + productId);
	}
}
