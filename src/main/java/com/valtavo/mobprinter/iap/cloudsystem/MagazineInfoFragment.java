/*
 * Drives the slide-up panel for one selected magazine, showing its title, description and preview
 * along with view and delete buttons. Nearly all state is static, so the static methods act on the
 * views found by whichever fragment last ran onResume, and onCreateView must already have set
 * rootView and the image loader. Opening runs showIssue, then ShowInfoPanelRunnable, then
 * showInfoPanel, whose animation start calls populateDetails, and hideInfoPanel's listener later
 * detaches the buttons. populateDetails sets selectedItem, which getActionLabel and
 * isActionEnabled read to label and dim the view button. The label strings are read from
 * AppState.currentActivity when the class is first loaded, so that field must be set by then.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.mobprinter.R;
import com.valtavo.mobprinter.download.DownloadState;
import com.valtavo.mobprinter.download.DownloadTask;
import com.valtavo.mobprinter.download.ProductDownloadTask;
import com.valtavo.mobprinter.imageloader.ImageLoader;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppConfig;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.AppUtils;

/**
 * <p>
 * A fragment's subclass contains the information about a specific magazine.
 * </p>
 */
public final class MagazineInfoFragment extends Fragment {

    /**
     * Shows the information panel.
     */
    public static void showInfoPanel() {
        // Slides the container up from one full height of itself below its place (Y delta 1.0
        // relative to self) to 0, with no horizontal movement; hideInfoPanel uses the reverse pair
        // with the same 400 ms duration.
        final TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);

        // The listener's onAnimationStart calls populateDetails, so the content is filled as the
        // slide begins, not after it ends.
        animation.setAnimationListener(new InfoShowAnimationListener());

        infoContainer.startAnimation(animation);
    }

    /**
     * Queues a download of the product only if a network is reported; otherwise only a toast is
     * shown and no state changes. The log call casts AppState.currentActivity to NewsstandActivity
     * before the network check, so this must only run while that activity is current.
     */
    public static void startDownload(final Product product, final boolean resume) {
        // log the event
        ((NewsstandActivity) AppState.currentActivity).logDownloadMagazine(String.valueOf(product.getProductId()));

        // first, check if user has a working wireless connection
        if (!AppUtils.isNetworkAvailable(AppState.currentActivity)) {
            Toast.makeText(
                AppState.currentActivity,
                AppState.currentActivity.getResources().getString(R.string.message_no_connectivity),
                Toast.LENGTH_LONG).show();
        } else {
            // Status and download state are set before the task starts, so the adapter refresh
            // posted below already sees WAITING.
            product.setStatus(ProductStatus.WAITING);
            product.getDownload().setState(DownloadState.QUEUED);

            viewButton.setEnabled(false);
            viewButton.setText(waitingLabel);

            // A zero-length 0.3-to-0.3 alpha animation kept with fillAfter dims the button at once
            // and leaves it dim; setupViewButton and setupDeleteButton restore it with a
            // 1.0-to-1.0 one.
            fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
            fadeAnimation.setDuration(0);
            fadeAnimation.setFillAfter(true);
            viewButton.startAnimation(fadeAnimation);
            viewButton.invalidate();

            // The product filter's updater is passed only when the selected grid position is 0;
            // for any other position the task gets null.
            final ProductDownloadTask productDownloadTask = new ProductDownloadTask(product.getDownload(),
                product, AppState.currentActivity, resume,
                (selectedPosition == 0) ? AppState.productFilter.createUpdater() : null);

            productDownloadTask.execute();

            // Posting to the button's queue defers the adapter refresh until after this method
            // returns, on the UI thread.
            viewButton.post(new NotifyAdapterRunnable());

            // showIssue resets this flag to false each time a magazine is opened.
            downloadStarted = true;
        }
    }

    /**
     * Shows the progress overlay, if onResume has found it, with its background at alpha 110 of
     * 255, then starts a ProductDeleteThread for the id. Any exception from creating or starting
     * the thread is swallowed and leaves the overlay shown.
     */
    public static void loadDetails(final String productId) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.getBackground().setAlpha(110);
        }

        try {
            final ProductDeleteThread productDeleteThread = new ProductDeleteThread(productId);
            productDeleteThread.start();
        } catch (final Exception ignore) {
        }
    }

    /**
     * Hides the information panel.
     */
    public static void hideInfoPanel() {
        // Slides the container down by its own full height; when it ends,
        // InfoHideAnimationListener clears the button references and hides infoPanel.
        final TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(400);
        animation.setAnimationListener(new InfoHideAnimationListener());
        infoContainer.startAnimation(animation);
    }

    /**
     * Populates the info panel.
     */
    public static void populateDetails() {
        // Clears the old preview first, so the previous magazine's image is not shown while the
        // new one loads.
        previewImage.setImageDrawable(null);

        closeButton.setOnClickListener(new CloudSyncClickListener());

        final String selectedTitle = AppState.selectedTitle;

        // If several products share the id, the last match becomes selectedItem; if none match,
        // selectedItem keeps its earlier value, which the lines below then read.
        for (final Product product : AppState.downloadedList) {
            if (product.getProductId().equals(selectedTitle)) {
                // The view button is attached as the pause button and the delete button as the
                // resume button; the hide listener sets both back to null.
                product.getDownload().setPauseButton(viewButton);
                product.getDownload().setResumeButton(deleteButton);

                selectedItem = product;
            }
        }

        // Pending copies of the same title get the same buttons but do not change selectedItem.
        for (final Product product : AppState.pendingDownloads) {
            if (product.getProductId().equals(selectedTitle)) {
                product.getDownload().setPauseButton(viewButton);
                product.getDownload().setResumeButton(deleteButton);
            }
        }

        // The cache entry is read without a check, so the selected title must be in the page cache
        // here.
        AppState.pageCache.get(selectedTitle).getDownload().setPauseButton(viewButton);
        AppState.pageCache.get(selectedTitle).getDownload().setResumeButton(deleteButton);

        titleView.setText(selectedItem.getTitle());
        descriptionView.setText(selectedItem.getDescription());
        // The URL is AppConfig.serverUrl followed directly by the preview path, with no separator
        // added.
        imageLoader.display(AppConfig.serverUrl + selectedItem.getPreviewPath(), previewImage, false, true, false, false);

        // NetworkCheckRunnable runs about 20 ms later from the delete button's queue, after all
        // fields above are set.
        deleteButton.postDelayed(new NetworkCheckRunnable(), 20);
    }

    /**
     * <p>
     * Sets up the view button for the already downloaded states.
     * </p>
     */
    public static void setupViewButton() {
        // Hides the delete button, labels the view button from selectedItem's status, dims and
        // disables it while that status is WAITING or DOWNLOADING, and routes clicks to
        // DismissClickListener.
        deleteButton.setVisibility(View.GONE);

        viewButton.setText(getActionLabel());

        // Both branches run a zero-length alpha animation with fillAfter, so the opacity (1.0
        // enabled, 0.3 disabled) applies at once and replaces any dimming left by startDownload.
        if (isActionEnabled()) {
            final AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 1.0f);
            fadeAnimation.setDuration(0);
            fadeAnimation.setFillAfter(true);
            viewButton.startAnimation(fadeAnimation);
            viewButton.setEnabled(true);
        } else {
            final AlphaAnimation fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
            fadeAnimation.setDuration(0);
            fadeAnimation.setFillAfter(true);
            viewButton.startAnimation(fadeAnimation);
            viewButton.setEnabled(false);
        }

        viewButton.setOnClickListener(new DismissClickListener());
    }

    /**
     * <p>
     * Sets up the view button for the newly downloaded or updated magazines.
     * </p>
     */
    public static void setupDeleteButton() {
        // Labels and dims the view button as setupViewButton does, but shows the delete button,
        // wired to ConfirmDialogClickListener, and routes view clicks to
        // UpdateOrOpenClickListener.
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new ConfirmDialogClickListener());

        viewButton.setText(getActionLabel());

        if (isActionEnabled()) {
            final AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 1.0f);
            fadeAnimation.setDuration(0);
            fadeAnimation.setFillAfter(true);
            viewButton.startAnimation(fadeAnimation);
            viewButton.setEnabled(true);
        } else {
            final AlphaAnimation fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
            fadeAnimation.setDuration(0);
            fadeAnimation.setFillAfter(true);
            viewButton.startAnimation(fadeAnimation);
            viewButton.setEnabled(false);
        }

        viewButton.setOnClickListener(new UpdateOrOpenClickListener());
    }

    /**
     * Gets the action associated to the button.
     *
     * @return the action label
     */
    private static String getActionLabel() {
        // Maps selectedItem's status to one of the preloaded labels; a status outside the five
        // listed cases yields the empty string and leaves the button blank.
        String label = "";

        switch (selectedItem.getStatus()) {
            case UNPURCHASED:
                label = downloadLabel;
                break;
            case PURCHASED:
                label = readLabel;
                break;
            case UPDATE:
                label = updateLabel;
                break;
            case WAITING:
                label = waitingLabel;
                break;
            case DOWNLOADING:
                label = downloadingLabel;
                break;
            default:
                break;
        }

        return label;
    }

    /**
     * Indicates if a product can be interacted with.
     *
     * @return {@code false} if the product behind is in pending state (downloading or waiting), {@code true}
     *         otherwise
     */
    private static boolean isActionEnabled() {
        // Only WAITING and DOWNLOADING give false; the other three named cases and any other
        // status give true, so for example UPDATE stays clickable.
        boolean isDownloadStatus = false;

        switch (selectedItem.getStatus()) {
            case UNPURCHASED:
                isDownloadStatus = true;
                break;
            case PURCHASED:
                isDownloadStatus = true;
                break;
            case UPDATE:
                isDownloadStatus = true;
                break;
            case WAITING:
                isDownloadStatus = false;
                break;
            case DOWNLOADING:
                isDownloadStatus = false;
                break;
            default:
                isDownloadStatus = true;
                break;
        }

        return isDownloadStatus;
    }

    /**
     * Displays the information panel with a given download.
     *
     * @param download
     *            the download
     * @param position
     *            the position of the magazine in the grid
     */
    public final void showIssue(final DownloadTask download, final int position) {
        // The parent panel is shown with its background at alpha 110 of 255 before the container
        // slides in, and onResume must already have set these fields.
        infoPanel.setVisibility(View.VISIBLE);
        infoPanel.getBackground().setAlpha(110);

        // Cleared for the newly opened magazine; startDownload sets it again.
        downloadStarted = false;

        // Kept in static fields; startDownload later reads selectedPosition to decide whether to
        // pass the filter's updater.
        selectedDownload = download;
        MagazineInfoFragment.selectedPosition = position;

        // run() is called directly, so the slide starts on the calling thread instead of being
        // posted.
        new ShowInfoPanelRunnable(this).run();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        // activity and imageLoader are static, so each new fragment view replaces the values the
        // static methods use.
        activity = getActivity();
        final View view = inflater.inflate(R.layout.fragment_information, container, false);

        imageLoader = new ImageLoader(AppState.currentActivity);

        // Kept so onResume can look up the child views.
        rootView = view;

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Views are looked up again on every resume and stored in static fields for the static
        // methods and listeners; the panel starts hidden until showIssue shows it.
        infoPanel = (LinearLayout) rootView.findViewById(R.id.llInfoPublication);
        infoPanel.setVisibility(View.GONE);

        infoContainer = (LinearLayout) rootView.findViewById(R.id.llWidgetInfoPublication);
        infoScroll = (ScrollView) rootView.findViewById(R.id.svInformation);

        closeButton = (Button) rootView.findViewById(R.id.btClose);
        viewButton = (Button) rootView.findViewById(R.id.btViewProduct);

        titleView = (TextView) rootView.findViewById(R.id.tvDetailItemProductTitle);

        previewImage = (ImageView) rootView.findViewById(R.id.ivDetailItemProductPreview);

        deleteButton = (Button) rootView.findViewById(R.id.btDeleteProduct);
        descriptionView = (TextView) rootView.findViewById(R.id.tvDetailItemProductDescription);

        progressBar = (LinearLayout) rootView.findViewById(R.id.lvProgressBar);
    }

    /**
     * Handle to the attached activity.
     */
    static Activity activity;

    /**
     * The information parent panel.
     */
    static LinearLayout infoPanel;

    /**
     * Dismiss button.
     */
    static Button closeButton;

    /**
     * The information container panel.
     */
    static LinearLayout infoContainer;

    /**
     * Scroll view.
     */
    static ScrollView infoScroll;

    /**
     * View magazine button.
     */
    static Button viewButton;

    /**
     * Magazine title.
     */
    static TextView titleView;

    /**
     * Magazine text.
     */
    static TextView descriptionView;

    /**
     * Magazine preview image.
     */
    static ImageView previewImage;

    /**
     * Delete button.
     */
    static Button deleteButton;

    /**
     * Progress overlay.
     */
    static LinearLayout progressBar;

    /**
     * Selected magazine download task.
     */
    static DownloadTask selectedDownload;

    /**
     * The position of the selected item in the grid.
     */
    public static int selectedPosition;

    /**
     * The selected magazine from the DB.
     */
    static Product selectedItem;

    /**
     * Image loader for the preview image.
     */
    static ImageLoader imageLoader;

    /**
     * Animation used for the download button.
     */
    static AlphaAnimation fadeAnimation;

    /**
     * The thread handler.
     */
    static final Handler uiHandler = new Handler();

    /**
     * Flag which indicates a download is pending.
     */
    static boolean downloadPending = false;

    /**
     * Flag which indicates a download is in progress.
     */
    static boolean downloadStarted = false;

    /**
     * The root view.
     */
    View rootView;

    /**
     * The delete marker confirmation message.
     */
    static String confirmDeleteText = AppState.currentActivity.getResources()
        .getString(R.string.message_confirm_delete);

    /**
     * The delete marker label.
     */
    static String deleteMarkerText = AppState.currentActivity.getResources().getString(R.string.delete_marker);

    /**
     * The cancel delete marker label.
     */
    static String cancelLabel = AppState.currentActivity.getResources().getString(R.string.option_cancel);

    /**
     * The waiting download task label.
     */
    static String waitingLabel = AppState.currentActivity.getResources().getString(R.string.button_message_wait);

    /**
     * The read magazine label.
     */
    static String readLabel = AppState.currentActivity.getResources().getString(R.string.button_read_magazine);

    /**
     * The update magazine label.
     */
    static String updateLabel = AppState.currentActivity.getResources().getString(
        R.string.button_update_magazine);

    /**
     * The downloading magazine label.
     */
    static String downloadingLabel = AppState.currentActivity.getResources().getString(
        R.string.button_downloading_magazine);

    /**
     * The download magazine label.
     */
    static String downloadLabel = AppState.currentActivity.getResources().getString(
        R.string.button_download_magazine);

}
