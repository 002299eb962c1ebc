/*
 * Downloads a product's zip archive over HTTP, unpacks it into a per-product downloads folder, and
 * mirrors progress and state onto the task's view, shared AppState records and several sets of
 * buttons. AsyncTask fixes the order: onPreExecute marks the product DOWNLOADING on the UI thread,
 * doInBackground runs downloadAndUnzip on a worker thread, publishProgress feeds percentages to
 * onProgressUpdate, and onPostExecute either resets a failed run to NOT_STARTED or marks it
 * COMPLETE and rewires the buttons to open and delete listeners. applyState is the one place that
 * copies a state into the view, the cached product in AppState.pageCache and the matching
 * AppState.pendingDownloads entry, then posts RefreshRunnable to the UI thread. The failed flag
 * carries the outcome from the worker thread to onPostExecute.
 */
package com.valtavo.mobprinter.download;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ProgressBar;

import com.valtavo.mobprinter.jobs.JobFactory;
import com.valtavo.mobprinter.iap.cloudsystem.MagazineInfoFragment;
import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppConfig;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Raw AsyncTask, so params, progress and result are all Objects; progress is published as an
 * Integer[] and downloadAndUnzip returns null, so only the failed flag reports the outcome.
 */
public class ProductDownloadTask extends AsyncTask {


	/**
	 * View-side download object whose state, progress and pause, cancel, resume and progress-bar
	 * controls are updated first; any control may be null and each use here checks for that.
	 */
	final DownloadTask view;
	final Product product;
	/**
	 * Must be a NewsstandActivity: the open listeners and the automatic open at the end of
	 * onPostExecute cast it.
	 */
	final Context context;
	/**
	 * Optional; when non-null it receives the product and each published percent in
	 * onProgressUpdate.
	 */
	JobFactory progressListener;
	
	/**
	 * Set when the download or the unzip fails, so that onPostExecute doesn't mark the product
	 * complete.
	 */
	boolean failed;
	
	
    private static final String TAG = ProductDownloadTask.class.getSimpleName();
    
    /**
     * Static, so shared by all tasks: each constructor overwrites it and applyState reads it when
     * a task reaches COMPLETE, so the value from the most recently constructed task applies.
     */
    static boolean purchaseOnly = false;
    
    /**
     * These texts are read once when the class is first loaded, so AppState.currentActivity must
     * already be set by then; they are not reread afterwards.
     */
    static String readButtonText = AppState.currentActivity.getResources().getString(R.string.button_read_magazine);
    static String cancelText = AppState.currentActivity.getResources().getString(R.string.option_cancel);
    static String deleteText = AppState.currentActivity.getResources().getString(R.string.delete_marker);
    static String confirmDeleteText = AppState.currentActivity.getResources().getString(R.string.message_confirm_delete);
	/**
	 * Holds the latest zero-duration, fill-after animation used to pin a button's opacity; each
	 * use creates a new instance, so the field only keeps the last one.
	 */
	static AlphaAnimation fadeAnimation;
    
    /**
     * Only stores its arguments; nothing downloads until the task is executed.
     */
    public ProductDownloadTask(DownloadTask view, Product product,  final Context context, boolean purchaseOnly, JobFactory listener) {
    	
        this.view = view;
    	
        this.product = product;
        
        this.context = context;
        
        ProductDownloadTask.purchaseOnly = purchaseOnly;
        
        this.progressListener = listener;
        
    }

    /**
     * Download the stream and unzip appropriate files to downloads folder
     */
    private Void downloadAndUnzip() {

        // This runs on the worker thread, so these applyState calls touch the view and the shared
        // AppState records from there; only the filter refresh is posted to the UI thread.
        view.setState(DownloadState.DOWNLOADING);
        
        applyState(DownloadState.DOWNLOADING);
        
            
        // The temp folder is externalStoragePath + tempDirectoryPath + appName and the name is the
        // product id plus ".zip", so id "a1" gives a1.zip there; the unzip step rebuilds this same
        // path.
        File file = new File(AppConfig.externalStoragePath + AppConfig.tempDirectoryPath + AppConfig.appName, product.getProductId() + ".zip");

        // The folder chain is created first because FileOutputStream cannot create missing parent
        // folders.
        file.getParentFile().mkdirs();

        try {

            // A failure here is only printed; if the file truly cannot be created, the
            // FileOutputStream below throws and the outer catch marks the task failed.
            file.createNewFile();

        } catch (IOException e) {

            e.printStackTrace();

        }

        // The stream closes when this block ends, before ZipFile opens the same file for
        // extraction.
        try (FileOutputStream fos = new FileOutputStream(file)) {

            System.out.println("URL PRODUCT " + AppConfig.serverUrl + AppState.pageCache.get(product.getProductId()).getZipPath());

            // The zip path comes from the cached product in AppState.pageCache under this
            // product's id, not from the product field, and is appended to AppConfig.serverUrl.
            URL downloadURL = new URL(AppConfig.serverUrl + AppState.pageCache.get(product.getProductId()).getZipPath());

            HttpURLConnection httpConn = (HttpURLConnection) downloadURL.openConnection();

            httpConn.setRequestMethod("GET");

            httpConn.connect();

            // Progress is whole percent of this declared length. For example, 256000 of 512000
            // bytes gives 50. Without a declared length (-1) no progress is published.
            long zipLength = httpConn.getContentLength();

            try (InputStream inputStream = httpConn.getInputStream()) {

                byte[] buffer = new byte[1024];

                long bytesRead = 0;
                int countBytes;

                // read returns -1 at end of stream; the loop also stops on a zero-byte read.
                while ((countBytes = inputStream.read(buffer)) > 0) {

                    bytesRead += countBytes;

                    // bytesRead is a long, so bytesRead * 100 cannot overflow before the division:
                    // at 30000000 bytes the product is 3000000000, beyond the int limit of
                    // 2147483647.
                    if (zipLength > 0) publishProgress(new Integer[]{(int) (bytesRead * 100 / zipLength)});

                    fos.write(buffer, 0, countBytes);

                }

            } finally {

                // Disconnecting in finally releases the connection even when reading or writing
                // throws; the outer catch still receives that exception.
                httpConn.disconnect();

            }

        } catch (Exception e) {

            // Any failure while connecting, reading or writing lands here, including a missing
            // pageCache entry, and leaves a partial or empty zip file for the unzip step.
            e.printStackTrace();

            failed = true;

        }

        // Errors above are printed and mark the task failed, and extraction is still attempted on
        // whatever file exists.
        view.setState(DownloadState.UNZIPING);
        
        // UNZIPING is the state that applyState turns into status WAITING on the cached and
        // pending records.
        applyState(DownloadState.UNZIPING);
        
                
        File downloadFile = null;
        
        File outputDir = null;

        try {

            // Same temp path as above, made canonical so ZipFile opens the resolved file.
            downloadFile = new File(AppConfig.externalStoragePath + AppConfig.tempDirectoryPath + AppConfig.appName, product.getProductId() + ".zip").getCanonicalFile();

            // The output folder is the downloads path plus appName with one subfolder named by
            // product id; its canonical form is what each entry's prefix check compares against.
            outputDir = new File(AppConfig.externalStoragePath + AppConfig.downloadsDirectoryPath + AppConfig.appName, product.getProductId()).getCanonicalFile();

        } catch (IOException e) {

            e.printStackTrace();

        }



        // A folder that this unzip creates is removed again when it fails; an earlier one stays.
        boolean newFolder = outputDir != null && !outputDir.exists();

        // Opening fails on a missing, empty or truncated archive; that exception goes to the catch
        // below and marks the task failed.
        try (ZipFile zipFile = new ZipFile(downloadFile.getCanonicalPath())) {

            // Store each zip entry at the correct location

            final List<? extends ZipEntry> entries = Collections.list(zipFile.entries());

            // Collections.list copies the entry enumeration into a list before any file is
            // written.
            for(ZipEntry entry : entries) {

                if (entry.getSize() == 0) {
                    // Folders and empty entries
                    continue;
                }

                String filename = entry.getName();

                // The canonical form resolves ".." segments, so an entry "../x" under folder /d/p
                // becomes /d/x and fails the prefix check below.
                File outputFile = new File(outputDir, filename).getCanonicalFile();

                // Skip entries that would end up outside the output folder.

                if (outputDir != null && !outputFile.getPath().startsWith(outputDir.getPath() + File.separator)) {
                    // Appending File.separator keeps a sibling such as /d/p2/x from passing as
                    // inside /d/p; the check is skipped when outputDir is null.
                    continue;
                }

                // Create missing folders.

                outputFile.getParentFile().mkdirs();

                // Returns false for an existing file; the FileOutputStream below then truncates
                // it, so extracting again overwrites earlier files.
                outputFile.createNewFile();

                try (InputStream is = zipFile.getInputStream(entry); FileOutputStream fos = new FileOutputStream(outputFile)) {

                    byte[] buffer = new byte[4096];

                    int read;

                    while (true) {

                        read = is.read(buffer);

                        // read returns -1 at the end of the entry, which ends the copy.
                        if (read <= 0) break;

                        fos.write(buffer, 0, read);

                    }

                    fos.flush();

                }

            }

        } catch (Exception e) {

            // An exception in any entry stops the loop; files already written stay unless this run
            // created the output folder.
            failed = true;

            if (newFolder) AppUtils.deleteRecursive(outputDir);

        	downloadFile.delete();

        }

        // The archive is deleted after both success and failure, so no temp zip is kept between
        // runs; deleting an already removed file just returns false.
        downloadFile.delete();

        // The return value is unused; onPostExecute decides by the failed flag.
        return null;

    }

    /**
     * Applies the state to the view, the cached product and the matching pending download.
     */
    private void applyState(DownloadState state) {

        // Called on the UI thread from onPreExecute and onPostExecute and on the worker thread
        // from downloadAndUnzip; every path looks up the pageCache entry by product id, so that
        // entry must exist.
        view.setState(state);
        
        AppState.pageCache.get(product.getProductId()).getDownload().setState(state);
        
        AppState.pageCache.get(product.getProductId()).refreshStatus();
        
        // COMPLETE marks the download ready, sets owned state OWNED, or STATE_PENDING when
        // purchaseOnly is true, and sets status PURCHASED; UNZIPING sets status WAITING;
        // DOWNLOADING and NOT_STARTED only set the download state and refresh.
        if(state == DownloadState.COMPLETE) {
        	
        	AppState.pageCache.get(product.getProductId()).getDownload().setReady(true);
        	
        	if(!ProductDownloadTask.purchaseOnly) {
        		
        		AppState.pageCache.get(product.getProductId()).setOwnedState(Product.OWNED);

        	} else {
        		
        		AppState.pageCache.get(product.getProductId()).setOwnedState(Product.STATE_PENDING);
            	
        	}
        	
        	AppState.pageCache.get(product.getProductId()).setStatus(ProductStatus.PURCHASED);
        	
        	view.setReady(true);
        	
        } else if(state == DownloadState.UNZIPING) {
        	
        	AppState.pageCache.get(product.getProductId()).setStatus(ProductStatus.WAITING);
        	
        }
        
        // Applies the same state rules to the first pendingDownloads entry with this product id,
        // then stops; a product absent from the list is left untouched.
        for(int i = 0; i < AppState.pendingDownloads.size(); i++) {
           	
        	if(AppState.pendingDownloads.get(i).getProductId().equals(product.getProductId())) {

        		AppState.pendingDownloads.get(i).getDownload().setState(state);
            	
            	if(state == DownloadState.COMPLETE) {
            	
            		AppState.pendingDownloads.get(i).getDownload().setReady(true);
            
            	
            	if(!ProductDownloadTask.purchaseOnly) {
        		
            		AppState.pendingDownloads.get(i).setOwnedState(Product.OWNED);
		
            	
            	} else {
            		
            		AppState.pendingDownloads.get(i).setOwnedState(Product.STATE_PENDING);
                	
            	}
            	
            	AppState.pendingDownloads.get(i).setStatus(ProductStatus.PURCHASED);
            	
            	AppState.pendingDownloads.get(i).refreshStatus();
            	
            	} else if(state == DownloadState.UNZIPING) {
            	
            		AppState.pendingDownloads.get(i).setStatus(ProductStatus.WAITING);
            		
            		AppState.pendingDownloads.get(i).refreshStatus();
            	
	        	}
            
                break;
            
        	}
        	
        }
        
        
        // The filter refresh goes through runOnUiThread because this method may be running on the
        // worker thread.
        AppState.currentActivity.runOnUiThread(new RefreshRunnable(this));

    }

    @Override
    protected Object doInBackground(Object... objects) {

        // The params given to execute are ignored.
        return downloadAndUnzip();

    }

    @Override
    protected void onPostExecute(Object result) {

        // Runs on the UI thread. A failed download or unzip goes back to not started, so the
        // status follows the folder again; the grid and an open details panel show it.
        if (failed) {

            // On failure, product.refreshStatus acts on the product field itself, while applyState
            // works on the pageCache entry and the pending list.
            view.setState(DownloadState.NOT_STARTED);

            product.refreshStatus();

            applyState(DownloadState.NOT_STARTED);

            // The details panel is refreshed only when this view has a pause button.
            if (view.getPauseButton() != null) MagazineInfoFragment.populateDetails();

            return;

        }

        // On success the state is set first, then three sets of controls switch from progress to
        // read mode: this task's view, the matching AppState.downloadedList entry, and the
        // product's own download.
        view.setState(DownloadState.COMPLETE);
        
        applyState(DownloadState.COMPLETE);
        
        if (view.getProgressBar()!=null) {
        	
        	
             view.getProgressBar().setVisibility(View.GONE);
             view.getProgressBar().invalidate();
             
        }
        
        
        if (view.getPauseButton()!=null) {

        	
        	view.getPauseButton().setText(ProductDownloadTask.readButtonText);
        	
        	view.getPauseButton().setEnabled(true);
        	
        	// A zero-duration 1 to 1 alpha animation with fill-after restores full opacity after
        	// onProgressUpdate pinned the button at 0.3.
        	fadeAnimation = new AlphaAnimation(1f, 1f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		view.getPauseButton().startAnimation(fadeAnimation);
    		
        	view.getPauseButton().invalidate();
        	
        	view.getPauseButton().setVisibility(View.VISIBLE);
        	
        	// The read buttons in all three sets get open listeners that each open the pageCache
        	// entry through context.
        	view.getPauseButton().setOnClickListener(new OpenProductListener(this));
        	
        	
        }
        
        
        if (view.getCancelButton()!=null) {
        	
        	view.getCancelButton().setText(ProductDownloadTask.readButtonText);
        	
        	view.getCancelButton().setEnabled(true);
        	
        	fadeAnimation = new AlphaAnimation(1f, 1f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		view.getCancelButton().startAnimation(fadeAnimation);
    		
        	view.getCancelButton().setOnClickListener(new OpenReadListener(this));
        	
        	view.getCancelButton().invalidate();
        	
        }
        
        if (view.getResumeButton()!=null) {
             
        	view.getResumeButton().setVisibility(View.VISIBLE);
        	
        	view.getResumeButton().setEnabled(true);
        	
        	view.getResumeButton().setVisibility(View.VISIBLE);
        	
        	// The resume button now asks for delete confirmation rather than resuming.
        	view.getResumeButton().setOnClickListener(new ShowDeleteDialogListener(this));
        	
        }

        // The second set is read from the first downloadedList entry with the same product id;
        // when none matches these stay null and every block below is skipped.
        ProgressBar progressBar = null;
        Button openButton = null;
        Button readButton = null;
        Button processButton = null;
        
        for(int i = 0; i < AppState.downloadedList.size(); i++) {
       	 
        	if(AppState.downloadedList.get(i).getProductId().equals(product.getProductId())) {
       	
        		progressBar = AppState.downloadedList.get(i).getDownload().getProgressBar();
        		openButton = AppState.downloadedList.get(i).getDownload().getPauseButton();
        		readButton = AppState.downloadedList.get(i).getDownload().getCancelButton();
        		processButton = AppState.downloadedList.get(i).getDownload().getResumeButton();
        		break;
        	}
        	
        }

       
        
        if (progressBar!=null) {
        	
        	
        	progressBar.setVisibility(View.GONE);
        	
        	progressBar.invalidate();
             
        }
        
        if (openButton!=null) {

        	
        	openButton.setText(ProductDownloadTask.readButtonText);
        	
        	openButton.setEnabled(true);
        	
        	fadeAnimation = new AlphaAnimation(1f, 1f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		openButton.startAnimation(fadeAnimation);
    		
        	openButton.invalidate();
        	
        	openButton.setVisibility(View.VISIBLE);
        	
        	openButton.setOnClickListener(new OpenSecondaryListener(this));
        	
        	
        }
        
        
        if (readButton!=null) {
        	
        	readButton.setText(ProductDownloadTask.readButtonText);
        	
        	readButton.setEnabled(true);
        	
        	fadeAnimation = new AlphaAnimation(1f, 1f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		readButton.startAnimation(fadeAnimation);
    		
        	readButton.setOnClickListener(new OpenPrimaryListener(this));
        	
        	readButton.invalidate();
        	
        }
        
        if (processButton!=null) {
             
        	processButton.setVisibility(View.VISIBLE);
        	
        	processButton.setEnabled(true);
        	
        	processButton.setVisibility(View.VISIBLE);
        	
        	// Set up like the task view's controls, but with OpenSecondaryListener,
        	// OpenPrimaryListener and ShowRemoveDialogListener.
        	processButton.setOnClickListener(new ShowRemoveDialogListener(this));
        	
        }


        // The third set comes from the product's own download and is wired to OpenShelfListener,
        // OpenReaderListener and ShowDeleteAllDialogListener.
        progressBar = product.getDownload().getProgressBar();
		openButton = product.getDownload().getPauseButton();
		readButton = product.getDownload().getCancelButton();
		processButton = product.getDownload().getResumeButton();

        if (progressBar!=null) {
        	
        	
        	progressBar.setVisibility(View.GONE);
        	
        	progressBar.invalidate();
             
        }
        
        if (openButton!=null) {

        	
        	openButton.setText(ProductDownloadTask.readButtonText);
        	
        	openButton.setEnabled(true);
        	
        	fadeAnimation = new AlphaAnimation(1f, 1f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		openButton.startAnimation(fadeAnimation);
    		
        	openButton.invalidate();
        	
        	openButton.setVisibility(View.VISIBLE);
        	
        	openButton.setOnClickListener(new OpenShelfListener(this));
        	
        	
        }
        
        
        if (readButton!=null) {
        	
        	readButton.setText(ProductDownloadTask.readButtonText);
        	
        	readButton.setEnabled(true);
        	
        	fadeAnimation = new AlphaAnimation(1f, 1f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		readButton.startAnimation(fadeAnimation);
    		
        	readButton.setOnClickListener(new OpenReaderListener(this));
        	
        	readButton.invalidate();
        	
        }
        
        if (processButton!=null) {
             
        	processButton.setVisibility(View.VISIBLE);
        	
        	processButton.setEnabled(true);
        	
        	processButton.setVisibility(View.VISIBLE);
        	
        	processButton.setOnClickListener(new ShowDeleteAllDialogListener(this));
        	
        }


        // The finished magazine opens right away only when AppState.readerActivityClass is
        // NewsstandActivity and AppState.readerOpen is false.
        if(AppState.readerActivityClass != null && AppState.readerActivityClass == NewsstandActivity.class) {

            if(!AppState.readerOpen) {

            	((NewsstandActivity) context).openMagazine(AppState.pageCache.get(product.getProductId()));

            }

        }
        

    }

    @Override
    protected void onPreExecute() {

        // Runs on the UI thread before doInBackground; applyState here also posts the first filter
        // refresh.
        view.setState(DownloadState.DOWNLOADING);
        
        applyState(DownloadState.DOWNLOADING);
    
    }

    @Override
    protected void onProgressUpdate(Object... values) {

        // publishProgress was given an Integer[], which the varargs call passes through as the
        // array itself, so this cast holds; index 0 is the whole percent.
        Integer[] progress = (Integer[]) values;
        
        view.setProgress(progress[0]);
        
        // Without a listener the percent only reaches the views and records below.
        if(progressListener!=null) {

            progressListener.onProgress(product, progress[0]);
            
    	}
    	
        // The cached product's download also stores the percent.
        AppState.pageCache.get(product.getProductId()).getDownload().setProgress(progress[0]);
        
        if (view.getProgressBar()!=null) {
        	
        	
             view.getProgressBar().setVisibility(View.VISIBLE);
             // The bar is given ten times the percent, so 42 becomes 420.
             view.getProgressBar().setProgress(progress[0] * 10);
             view.getProgressBar().invalidate();
             
        }
        
        if (view.getPauseButton()!=null) {
        	
        	// The pause button shows text such as "42%", is disabled, and a zero-duration
        	// fill-after animation dims it to 0.3 opacity until onPostExecute restores it.
        	view.getPauseButton().setText(progress[0] + "%");
        	
        	view.getPauseButton().setEnabled(false);
        	
        	fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		view.getPauseButton().startAnimation(fadeAnimation);
    		
        	view.getPauseButton().invalidate();
        	
        }
        
        
        if (view.getCancelButton()!=null) {
        	
        	// The cancel button shows the percent and is dimmed but stays enabled.
        	view.getCancelButton().setText(progress[0] + "%");

        	fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		view.getCancelButton().startAnimation(fadeAnimation);
    		
        	view.getCancelButton().invalidate();
        	
        }
        
        // The same updates go to the first downloadedList entry with this product id, whose
        // download also stores the percent.
        ProgressBar progressBar = null;
        Button openButton = null;
        Button readButton = null;
        
        for(int i = 0; i < AppState.downloadedList.size(); i++) {
       	 
        	if(AppState.downloadedList.get(i).getProductId().equals(product.getProductId())) {
       	
        		AppState.downloadedList.get(i).getDownload().setProgress(progress[0]);
        		progressBar = AppState.downloadedList.get(i).getDownload().getProgressBar();
        		openButton = AppState.downloadedList.get(i).getDownload().getPauseButton();
        		readButton = AppState.downloadedList.get(i).getDownload().getCancelButton();
        		break;
        	}
        	
        }
        
        if (progressBar!=null) {
        	
        	
        	progressBar.setVisibility(View.VISIBLE);
        	progressBar.setProgress(progress[0] * 10);
        	progressBar.invalidate();
             
        }
        
        if (openButton!=null) {
        	
        	openButton.setText(progress[0] + "%");
        	
        	openButton.setEnabled(false);
        	
        	fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		openButton.startAnimation(fadeAnimation);
    		
        	openButton.invalidate();
        	
        }
        
        
        if (readButton!=null) {
        	
        	readButton.setText(progress[0] + "%");

        	fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		readButton.startAnimation(fadeAnimation);
    		
        	readButton.invalidate();
        	
        }
        
        
        
        // The same updates go to the controls held by the product's own download.
        progressBar = product.getDownload().getProgressBar();
		openButton = product.getDownload().getPauseButton();
		readButton = product.getDownload().getCancelButton();

        if (progressBar!=null) {
        	
        	
        	progressBar.setVisibility(View.VISIBLE);
        	progressBar.setProgress(progress[0] * 10);
        	progressBar.invalidate();
             
        }
        
        if (openButton!=null) {
        	
        	openButton.setText(progress[0] + "%");
        	
        	openButton.setEnabled(false);
        	
        	fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		openButton.startAnimation(fadeAnimation);
    		
        	openButton.invalidate();
        	
        }
        
        
        if (readButton!=null) {
        	
        	readButton.setText(progress[0] + "%");

        	fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
    		fadeAnimation.setDuration(0);
    		fadeAnimation.setFillAfter(true);
    		readButton.startAnimation(fadeAnimation);
    		
        	readButton.invalidate();
        	
        }

    }
    

}
