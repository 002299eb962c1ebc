/*
 * Loads the download history into AppState on the UI thread, where SplashLoadTask posts this
 * runner. Nothing happens if the task was already cancelled.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import java.util.ArrayList;
import java.util.Collections;

import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.database.HistoryStore;

final class SplashLoadRunner implements Runnable {
    
	private final SplashLoadTask task;
	
	SplashLoadRunner(SplashLoadTask parentTask) {
        this.task = parentTask;
    }
    
    public final void run()
    {	
    	try{
			if (task.isCancelled()){
				return;
			}
			else{
				try{
					HistoryStore store = new HistoryStore(task.activity.getApplicationContext());
					AppState.downloadedList = new ArrayList<Product>();
					AppState.pendingDownloads = new ArrayList<Product>();
					AppState.downloadedList.addAll(store.loadAll());
					// Sorting in natural order and then reversing gives descending order, and
					// pendingDownloads starts as a copy in that same order.
					Collections.sort(AppState.downloadedList);
					Collections.reverse(AppState.downloadedList);
					AppState.pendingDownloads.addAll(AppState.downloadedList);
					
					for (Product p : AppState.downloadedList) {
						// Keys are product ids as strings. Existing entries are kept, and for a
						// repeated id the first product in the sorted list wins.
						if(!AppState.pageCache.containsKey(""+p.getProductId())){
							AppState.pageCache.put(""+p.getProductId(), p);
						}
					}
				}catch (Exception e) {
					System.out.println("exception - "+e);
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
}
