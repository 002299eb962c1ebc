/*
 * Click handler that opens its bound product through NewsstandActivity.openMagazine. The adapter's
 * context must be that activity, because it is cast before the call.
 */
package com.valtavo.mobprinter.adapters;

import android.view.View;

import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.model.Product;

final class OpenProductListener implements View.OnClickListener {

	final NewsstandAdapter adapter;

	private final Product product;

	OpenProductListener(NewsstandAdapter parent, Product product) {
		this.adapter = parent;
		this.product = product;
	}

	@Override
	public final void onClick(View v) {
		((NewsstandActivity) adapter.context).openMagazine(product);
	}
}
