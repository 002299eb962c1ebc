package com.valtavo.mobprinter.model;

import com.valtavo.mobprinter.download.DownloadState;
import com.valtavo.mobprinter.download.DownloadTask;
import com.valtavo.mobprinter.util.AppUtils;

import org.json.JSONObject;

/**
 * <code>Product</code> contains a product information.
 */
public final class Product implements Comparable {

	/**
	 * Plain ints with shared values (PAID, ENABLED and OWNED are all 1), so each one is only
	 * meaningful for its own field.
	 */
	public static int ENABLED = 1;
	public static int DISABLED = 0;
	public static int PAID = 1;
	public static int FREE = 0;
	public static int STATE_PENDING = 2;	
	public static int OWNED = 1;
	public static int NOT_OWNED = 0;
	
	private String productId;
	private ProductStatus status;
	private int paidState;
	private String title;
	private int enabledState;
	private String description;
	private int ownedState;
	private String miniaturePath;
	private String previewPath;
	private String zipPath;
	private String zipSize;
	private String createdAt;
	private String updatedAt;
	private String publicationAt;
	private String miniatureUpdatedAt;
	private String previewUpdatedAt;
	private String zipUpdatedAt;
	
	private DownloadTask download;

	public Product() {
	}
	
	/**
	 * product_id is required. Without it the outer catch leaves every field unset. Every other key
	 * falls back to a default when it is missing.
	 */
	public Product(JSONObject json) {

		try {

			this.productId = json.get("product_id").toString();
			try { this.title = json.get("title").toString(); } catch (Exception e) { title = "";}
			try { this.description = json.get("description").toString(); } catch (Exception e) { description = ""; }
			// Only the text "true" counts as paid. Any other value, or no value, means FREE.
			try { this.paidState = json.get("paid").toString().equals("true") ? Product.PAID : Product.FREE; } catch (Exception e) { paidState = Product.FREE; }
			// When the key is missing the product counts as enabled, but a present value other
			// than "true" disables it.
			try { this.enabledState = json.get("enabled").toString().equals("true") ? Product.ENABLED : Product.DISABLED; } catch (Exception e) { enabledState = Product.ENABLED; }
			try { this.createdAt = json.get("created_at_integer").toString(); } catch (Exception e) { createdAt = ""; }
			try { this.updatedAt = json.get("updated_at_integer").toString(); } catch (Exception e) { updatedAt = ""; }
			try { this.publicationAt = json.get("custom_publication_at").toString(); } catch (Exception e) { publicationAt = ""; }
			try { this.zipSize = json.get("custom_zip_size").toString(); } catch (Exception e) { zipSize = ""; }
			try { this.zipPath = json.get("custom_zip_path").toString(); } catch (Exception e) { zipPath = ""; }
			try { this.previewPath = json.get("custom_preview_path").toString(); } catch (Exception e) { previewPath = ""; }
			try { this.miniaturePath = json.get("custom_miniature_path").toString(); } catch (Exception e) { miniaturePath = ""; }
			// The update timestamps default to "0", not "", unlike the other fields.
			try { this.zipUpdatedAt = json.get("custom_zip_updated_at").toString(); } catch (Exception e) { zipUpdatedAt = "0"; }
			try { this.miniatureUpdatedAt = json.get("miniature_updated_at_integer").toString(); } catch (Exception e) { miniatureUpdatedAt = "0"; }
			try { this.previewUpdatedAt = json.get("preview_updated_at_integer").toString(); } catch (Exception e) { previewUpdatedAt = "0"; }
			
			
			try {
				// Ownership comes only from whether the product's directory has been downloaded,
				// not from the paid flag.
				boolean isDownloadedDirectory = AppUtils.isDownloadedDirectory(productId);
				ownedState = isDownloadedDirectory ? Product.OWNED : Product.NOT_OWNED;
				if (isDownloadedDirectory) {
					setStatus(ProductStatus.PURCHASED);
				} else {
					setStatus(ProductStatus.UNPURCHASED);
				}
			} catch(Exception e) {
				ownedState = Product.NOT_OWNED;
				setStatus(ProductStatus.UNPURCHASED);
			}
			
			// Runs last because it parses zipSize. When that throws, every other field is already
			// set and only the download stays null.
			createDownload();
			
		} catch (Exception e) { System.out.println("teste...2"); }
	}
	
	/**
	 * @return the productId
	 */
	public final String getProductId() {
		return productId;
	}

	/**
	 * @param productId the productId to set
	 */
	public final void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * @param status the status to set
	 */
	public final void setStatus(ProductStatus status) {
		System.out.println("PRODUCT STATUS : " + status);
		this.status = status;
	}

	/**
	 * @param paidState the paidState to set
	 */
	public final void setPaidState(int paidState) {
		this.paidState = paidState;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param enabledState the enabledState to set
	 */
	public final void setEnabledState(int enabledState) {
		this.enabledState = enabledState;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param ownedState the ownedState to set
	 */
	public final void setOwnedState(int ownedState) {
		this.ownedState = ownedState;
	}

	/**
	 * @return the paid
	 */
	public final boolean isPaid() {
		return paidState == PAID;
	}

	/**
	 * @param miniaturePath the miniaturePath to set
	 */
	public final void setMiniaturePath(String miniaturePath) {
		this.miniaturePath = miniaturePath;
	}

	/**
	 * @return the miniaturePath
	 */
	public final String getMiniaturePath() {
		return miniaturePath;
	}
	
	/**
	 * @param previewPath the previewPath to set
	 */
	public final void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	/**
	 * @return the previewPath
	 */
	public final String getPreviewPath() {
		return previewPath;
	}

	/**
	 * @param zipPath the zipPath to set
	 */
	public final void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	/**
	 * @return the zipPath
	 */
	public final String getZipPath() {
		return zipPath;
	}

	/**
	 * @param zipSize the zipSize to set
	 */
	public final void setZipSize(String zipSize) {
		this.zipSize = zipSize;
	}

	/**
	 * @return the zipSize
	 */
	public final String getZipSize() {
		return zipSize;
	}

	
	/**
	 * @param createdAt the createdAt to set
	 */
	public final void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * @param updatedAt the updatedAt to set
	 */
	public final void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return enabledState == ENABLED;
	}

	/**
	 * @return the ownedState
	 */
	public final int getOwnedState() {
		return ownedState;
	}

	/**
	 * @param miniatureUpdatedAt the miniatureUpdatedAt to set
	 */
	public final void setMiniatureUpdatedAt(String miniatureUpdatedAt) {
		this.miniatureUpdatedAt = miniatureUpdatedAt;
	}

	/**
	 * @return the createdAt
	 */
	public final String getCreatedAt() {
		return createdAt;
	}

	/**
	 * @param previewUpdatedAt the previewUpdatedAt to set
	 */
	public final void setPreviewUpdatedAt(String previewUpdatedAt) {
		this.previewUpdatedAt = previewUpdatedAt;
	}

	/**
	 * @return the updatedAt
	 */
	public final String getUpdatedAt() {
		return updatedAt;
	}

	/**
	 * @param publicationAt the publicationAt to set
	 */
	public final void setPublicationAt(String publicationAt) {
		this.publicationAt = publicationAt;
	}

	/**
	 * @return the miniatureUpdatedAt
	 */
	public final String getMiniatureUpdatedAt() {
		return miniatureUpdatedAt;
	}

	/**
	 * @param zipUpdatedAt the zipUpdatedAt to set
	 */
	public final void setZipUpdatedAt(String zipUpdatedAt) {
		this.zipUpdatedAt = zipUpdatedAt;
	}

	/**
	 * @return the previewUpdatedAt
	 */
	public final String getPreviewUpdatedAt() {
		return previewUpdatedAt;
	}

	/**
	 * @return the publicationAt
	 */
	public final String getPublicationAt() {
		return publicationAt;
	}

	/**
	 * @return the zipUpdatedAt
	 */
	public final String getZipUpdatedAt() {
		return zipUpdatedAt;
	}

	/**
	 * Replaces any existing task with a new one. Throws NumberFormatException when zipSize is not
	 * an int, for example "" from a missing custom_zip_size.
	 */
	public final void createDownload() {
		
		download = new DownloadTask(productId + "", Integer.parseInt(zipSize), false);
		
	}

	/**
	 * @return the status
	 */
	public final ProductStatus getStatus() {
		return status;
	}

	/**
	 * @return the download
	 */
	public final DownloadTask getDownload() {
		return download;
	}
	
	/**
	 * Syncs the owned state and the status with the local files and the download state.
	 */
	public final void refreshStatus() {
		
		boolean isDownloadedDirectory  = AppUtils.isDownloadedDirectory(productId);
		
		// Gives the status a value before it is compared below.
		if (status == null) {
			setStatus(ProductStatus.UNPURCHASED);
		}
		
		if (!isDownloadedDirectory && ( ownedState == Product.OWNED || status == ProductStatus.PURCHASED) ) {
			ownedState = Product.NOT_OWNED;
		} else if (isDownloadedDirectory && ( ownedState == Product.NOT_OWNED || status == ProductStatus.UNPURCHASED) ) {
			ownedState = Product.OWNED;
		}
		
		// A product built without a zip size has no download, and counts as not started.
		switch(download == null ? DownloadState.NOT_STARTED : download.getState()) {
		case NOT_STARTED :
			// Only a download that hasn't started falls back to the directory check.
			setStatus(isDownloadedDirectory ? ProductStatus.PURCHASED : ProductStatus.UNPURCHASED);
			break;
		case QUEUED :
			setStatus(ProductStatus.WAITING);
			break;
		case DOWNLOADING :
			setStatus(ProductStatus.DOWNLOADING);
			break;
		// A completed download counts as purchased even before the directory check would agree.
		case COMPLETE :
			setStatus(ProductStatus.PURCHASED);
			break;
		// Unzipping is shown as waiting. A state not listed here leaves the status unchanged.
		case UNZIPING :
			setStatus(ProductStatus.WAITING);
			break;
		}
	}

	/**
	 * Orders by publication date; a product without one (an empty date) sorts as the oldest.
	 */
	@Override
	public final int compareTo(Object another) {
		int data1 = publicationAt.isEmpty() ? 0 : Integer.parseInt(publicationAt);
		int data2 = ((Product)another).publicationAt.isEmpty() ? 0 : Integer.parseInt(((Product)another).publicationAt);
		if (data1 > data2) {
			return 1;
		} else if (data1 < data2) {
			return -1;
		} else {
			return 0;
		}
	}
	

}
