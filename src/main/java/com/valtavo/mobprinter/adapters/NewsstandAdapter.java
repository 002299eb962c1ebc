/*
 * Backs the newsstand grid with the shared AppState.downloadedList, which setFilter rebuilds from
 * AppState.pendingDownloads according to owned state. getCount pads the number of cells up to a
 * multiple of the column count, and getView leaves the padding cells invisible. Each real cell
 * shows a title, a description, a server-loaded cover and a button. The button's text, look and
 * listener depend on the product status and on whether the product's directory is downloaded. The
 * button is also passed to the product's DownloadTask as its cancel button, and the view holder
 * keeps that task so a recycled cell can unhook it before it is reused.
 */
package com.valtavo.mobprinter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.mobprinter.download.DownloadTask;
import com.valtavo.mobprinter.imageloader.ImageLoader;
import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppConfig;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.AppUtils;
import com.valtavo.mobprinter.util.ImageCache;

import java.util.HashMap;
import java.util.Map;

public final class NewsstandAdapter extends BaseAdapter {
	final Context context;


	/**
	 * read once when the class loads, so AppState.currentActivity must be set before first use.
	 */
	static String waitText = AppState.currentActivity.getResources().getString(R.string.button_message_wait);
	static String readText = AppState.currentActivity.getResources().getString(R.string.button_read_magazine);
	static String updateText = AppState.currentActivity.getResources().getString(R.string.button_update_magazine);
	static String downloadingText = AppState.currentActivity.getResources().getString(R.string.button_downloading_magazine);
	static String downloadText = AppState.currentActivity.getResources().getString(R.string.button_download_magazine);	
	private static ImageCache magazineStore = new ImageCache();		
	/**
	 * Static, so the active filter is shared by all instances and can be read through getFilter.
	 */
	private static ProductFilter filter = ProductFilter.ALL;

	HashMap tagMap = new HashMap();
	public static Map coverMap = new HashMap();
	/**
	 * Written on every getView call; because it is static, it holds the parent of whichever grid
	 * was bound most recently by any instance.
	 */
	public static ViewGroup currentParent;
	ImageLoader imageLoader;
	static boolean autoRefresh = true;

	/**
	 * Replaced on every bind, so it only ever refers to the animation of the last button drawn.
	 */
	AlphaAnimation fadeAnimation;

	public static ProductFilter getFilter() {
		return filter;
	}

	/**
	 * Padding cells have no product, so getStatus throws a NullPointerException; the catch
	 * swallows it and the text stays empty. Any status not listed here also leaves the text empty.
	 */
	private String getButtonText(int position) {
		String buttonText = "";
		try {
			switch (((Product) getItem(position)).getStatus()) {
			case DOWNLOADING:
				buttonText = downloadingText;
				break;
			case PURCHASED:
				buttonText = readText;
				break;
			case UNPURCHASED:
				buttonText = downloadText;
				break;
			case UPDATE:
				buttonText = updateText;
				break;
			case WAITING:
				buttonText = waitText;
				break;
			}
		} catch (Exception e) {
			
		}
		return buttonText;
	}

	/**
	 * Defaults to true, so a missing product also reports enabled; only DOWNLOADING and WAITING
	 * disable the button.
	 */
	private boolean isButtonEnabled(int position) {
		boolean buttonEnable = true;
		try {
			switch (((Product) getItem(position)).getStatus()) {
			case DOWNLOADING:
				buttonEnable = false;
				break;
			case PURCHASED:
				buttonEnable = true;
				break;
			case UNPURCHASED:
				buttonEnable = true;
				break;
			case UPDATE:
				buttonEnable = true;
				break;
			case WAITING:
				buttonEnable = false;
				break;
			}
		} catch (Exception e) {
			
		}
		return buttonEnable;
	}

	/**
	 * downloadedList is cleared and refilled in the order of pendingDownloads. PURCHASED keeps
	 * products that are OWNED or STATE_PENDING, UNPURCHASED keeps only NOT_OWNED products, and ALL
	 * or any other value copies every product.
	 */
	public void setFilter(ProductFilter filter) {
		NewsstandAdapter.filter = filter;
		AppState.downloadedList.clear();
		boolean showAll = false, showPurchased = false;
		switch (filter) {
		case ALL:
			showAll = true;
			break;
		case PURCHASED:
			showPurchased = true;
			break;
		case UNPURCHASED:
			break;
		default:
			showAll = true;
			break;
		}
		if (showAll) {			
			AppState.downloadedList.addAll(AppState.pendingDownloads);
		} else {
			for (Product product : AppState.pendingDownloads) {
				if (showPurchased && (product.getOwnedState() == Product.OWNED || product.getOwnedState() == Product.STATE_PENDING)) {
					AppState.downloadedList.add(product);
				} else if (!showPurchased && product.getOwnedState() == Product.NOT_OWNED) {
					AppState.downloadedList.add(product);
				}
			}
		}
		this.notifyDataSetChanged();
	}

	public DownloadProgressListener createUpdater() {
		return new DownloadProgressListener(this);
	}

	public NewsstandAdapter(Context context) {
		imageLoader = new ImageLoader(context);
		this.context = context;
	}

	/**
	 * Also toggles the "no products" view on each call. The column count is expected to be at
	 * least 1 because it is used in a modulo. For example, 7 products in 3 columns gives 7 % 3 =
	 * 1, which becomes 7 + (3 - 1) = 9 cells, the last two of them empty.
	 */
	@Override
	public int getCount() {
		NewsstandActivity.setNoProductsVisible(AppState.downloadedList.size() == 0);
		int columnCount = NewsstandActivity.getColumnCount();
		int result = 0;
		if (columnCount == 1) {
			result = AppState.downloadedList.size();
		} else {
			if (AppState.downloadedList.size()%columnCount == 0) {
				result = AppState.downloadedList.size();
			} else {
				result = (AppState.downloadedList.size() + (columnCount - (AppState.downloadedList.size()%columnCount)));
			}
		}
		return result;
	}


	/**
	 * Returns null for the padding positions past the end of the list, because the out-of-range
	 * exception is caught.
	 */
	@Override
	public Object getItem(int i) {
		Object product = null;
		try {
			product = AppState.downloadedList.get(i);
		} catch (Exception e) {
			
		}
		return product;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("Setting view position " + position);
		View view = convertView;
		ProductViewHolder productViewHolder = null;
		currentParent = parent;
		// Null for padding cells; only non-null products get a holder and visible content below.
		Product productA = (Product) getItem(position);	
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.item_newsstand, parent, false);
			System.out.println("Setting view position " + position + " view null");
			if (productA != null) {
				productViewHolder = new ProductViewHolder();	
				productViewHolder.button = (Button) view.findViewById(R.id.btDownloadMagazine);
				view.setTag(productViewHolder);
			}
		}
		else {
			System.out.println("Setting view position " + position + " view not null");
			// A reused view may still be the cancel button of the task it showed before. Setting
			// that task's cancel button to null unhooks it, and the catch covers holders that have
			// no task yet.
			if (productA != null || position == 0) {
				productViewHolder = (ProductViewHolder) view.getTag();

				if (productViewHolder == null) {
					productViewHolder = new ProductViewHolder();
					productViewHolder.button = (Button) view.findViewById(R.id.btDownloadMagazine);
					view.setTag(productViewHolder);
				}
				try {
					productViewHolder.download.setCancelButton(null);
				} catch (Exception e) {
					
				}
			} 
		}

		LinearLayout llSectorA = (LinearLayout) view.findViewById(R.id.llSectorA);
		ImageView tvCoverMagazineA = (ImageView) view.findViewById(R.id.ivCoverMagazineA);
		TextView tvMonthYearMagazineA = (TextView) view.findViewById(R.id.tvMonthYearMagazineA);
		TextView tvCoverTextMagazineA = (TextView) view.findViewById(R.id.tvCoverTextMagazineA);

		// Hidden first so that recycled padding cells stay blank; the cell is shown again only
		// when a product is bound.
		llSectorA.setVisibility(View.INVISIBLE);

		if (productA != null) {
			DownloadTask download = productA.getDownload();
			tvMonthYearMagazineA.setText(productA.getTitle());
			tvCoverTextMagazineA.setText(productA.getDescription());

			String previewPath = productA.getPreviewPath();

			imageLoader.display(AppConfig.serverUrl + previewPath, tvCoverMagazineA, true, true, false,false);

			tvCoverMagazineA.setOnClickListener(new DownloadButtonListener(this, position, download));

			productViewHolder.button.setText(getButtonText(position));
			Button button = productViewHolder.button;
			boolean enable = isButtonEnabled(position);
			// An AlphaAnimation with the same start and end values, zero duration and fillAfter
			// keeps the button drawn at full or 30% opacity without changing its alpha property.
			if (enable) {
				fadeAnimation = new AlphaAnimation(1f, 1f);
				fadeAnimation.setDuration(0);
				fadeAnimation.setFillAfter(true);
				button.startAnimation(fadeAnimation);
				button.setEnabled(true);
			} else {
				fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
				fadeAnimation.setDuration(0);
				fadeAnimation.setFillAfter(true);
				button.startAnimation(fadeAnimation);
				button.setEnabled(false);
			}
			// If the product's directory is on the device, an UPDATE status gets the download
			// listener and any other status gets the open listener. If it is not on the device,
			// the sample download listener is used.
			if (AppUtils.isDownloadedDirectory(productA.getProductId() + "")) {
				productViewHolder.button.setText(getButtonText(position));
				if (productA.getStatus() == ProductStatus.UPDATE) {
					productViewHolder.button.setText(getButtonText(position));
					productViewHolder.button.setOnClickListener(new ProductDownloadListener(this, productA, productViewHolder, position));
				} else {
					productViewHolder.button.setOnClickListener(new OpenProductListener(this, productA));
				}

			} else {				

				productViewHolder.button.setText(getButtonText(position));
				productViewHolder.button.setOnClickListener(new SampleDownloadListener(this, productA, productViewHolder, position));
			}
			// Pairs the task with this button and records the task in the holder, so the next
			// reuse of this view can unhook it.
			download.setCancelButton(productViewHolder.button);
			productViewHolder.download = download;

			llSectorA.setVisibility(View.VISIBLE);

		} 

		return view;
	}

}
