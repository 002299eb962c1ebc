/*
 * Shows one pager position of the current issue: a two-page spread when the screen type is 8, a
 * single page otherwise. onCreateView inflates the layout, keeps the inflater and container, and
 * loads thumbnails; refresh reloads at full quality. Each load puts a new page loader in the
 * shared static field, sets the static highQuality flag and attaches listeners that call the
 * ReaderActivity.
 */
package com.valtavo.mobprinter.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.imageloader.PageImageLoader;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.ScreenUtils;
import com.valtavo.mobprinter.widgets.touchimageview.TouchImageView;
import com.valtavo.mobprinter.widgets.touchimageview.TouchImageViewLand;

public  final class ReaderPageFragment extends Fragment
{

    /**
     * Static, so it reflects whichever fragment loaded last.
     */
    static public boolean highQuality = false;
    static public PageImageLoader imageLoader;
    ViewGroup pageView = null;

    Button leftButton = null;
    Button rightButton = null;
    TouchImageView singlePageImage = null;
    TouchImageViewLand rightPageImage = null;
    TouchImageViewLand leftPageImage = null;
    public LayoutInflater inflater;
    ViewGroup container;
    
    /**
     * Only the position goes into the arguments Bundle; the buttons are plain fields, set only
     * here.
     */
    public static ReaderPageFragment newInstance(int position, Button leftButton, Button rightButton) {
    	
    	ReaderPageFragment f = new ReaderPageFragment();

    	Bundle args = new Bundle();
    	args.putInt("position", position);
    	f.setArguments(args);
    	f.leftButton = leftButton;
    	f.rightButton = rightButton;

    	return f;
    }
    
    static long delayMillis = 1000L; // a second
    
    long lastUpdate = 0;

    public  void refresh()
    {
    	// Reloads the same position at full quality, and replaces the static page loader again.
    	loadPage(true);
    }
    
    /**
     * bForce true loads full pages; false loads the /Miniaturas/ variant, except for the cover.
     * Any exception, such as a page index past the end of the issue, is only printed and leaves the
     * views partly set up.
     */
    private void loadPage(boolean bForce){
    	imageLoader = new PageImageLoader(AppState.mainActivity);
    	try{
    	
    	if(pageView==null){
    		 pageView = (ViewGroup) inflater.inflate(R.layout.viewpager_item, container, false);
    	}
    	 // screen type 8 shows a two-page spread
    	 if(ScreenUtils.getScreenType(((ReaderActivity)AppState.mainActivity).getWindowManager())==8 )
    	 {
    		 
    		 	leftPageImage = (TouchImageViewLand) pageView.findViewById(R.id.bgPageA);
    		    rightPageImage = (TouchImageViewLand) pageView.findViewById(R.id.bgPageB);

    			// Position 0 is the cover, shown alone on the right at full size from its
    			// unchanged path.
    			if (this.getArguments().getInt("position") == 0) //capa
    			{
    				String path = AppState.currentIssue.getProducts().get(this.getArguments().getInt("position")).getVersion();
    				highQuality = true;
    				leftPageImage.setVisibility(View.INVISIBLE);
    				ReaderPageFragment.imageLoader.display(path, rightPageImage);
    				rightPageImage.setPageListener(new ReaderPageListener(this, 0, new String[]{path}, true));
    				rightPageImage.setNavigationButtons(null,this.rightButton);

    			}
    			else if (AppState.currentIssue.getProducts().size() % 2 == 0 && ((ScreenUtils.getScreenType(((ReaderActivity)AppState.mainActivity).getWindowManager())==8)? ((AppState.currentIssue.getProducts().size()/2)+1):(AppState.currentIssue.getProducts().size())) == this.getArguments().getInt("position")+1) //ultima pagina
    			{
    				// Last spread: with an even product count n, position n/2 holds only product n
    				// − 1, on the left. For n = 10, position 5 shows index 9.
    				highQuality = bForce;
    				String path = AppState.currentIssue.getProducts().get((this.getArguments().getInt("position") * 2) - 1).getVersion();
    				String displayPath = path;
    				if (!bForce)
    					displayPath = path.replace("/Baixa/", "/Miniaturas/");

    				rightPageImage.setVisibility(View.INVISIBLE);
    				ReaderPageFragment.imageLoader.display(displayPath, leftPageImage);
    				leftPageImage.setPageListener(new ReaderPageListener(this, (this.getArguments().getInt("position") * 2) - 1, new String[]{path}, false));
    				leftPageImage.setNavigationButtons(this.leftButton,null);
    			}
    			else
    			{
    				// Position p > 0 pairs products 2p − 1 and 2p: position 3 shows indexes 5 and
    				// 6. With an odd count the final position is also a pair, as no lone last page
    				// is left.
    				String pathA = AppState.currentIssue.getProducts().get((this.getArguments().getInt("position") * 2) - 1).getVersion();
    				String pathB = AppState.currentIssue.getProducts().get(this.getArguments().getInt("position") * 2).getVersion();

    				highQuality = bForce;
    				String displayPathA = pathA;
    				String displayPathB = pathB;
    				if (!bForce)
    				{
    					// Thumbnails come from the /Miniaturas/ variant of each path; the
    					// listeners below still get the unchanged paths.
    					displayPathA = pathA.replace("/Baixa/", "/Miniaturas/");
    					displayPathB = pathB.replace("/Baixa/", "/Miniaturas/");
    				}
    				leftPageImage.setVisibility(View.VISIBLE);
    				rightPageImage.setVisibility(View.VISIBLE);
    				ReaderPageFragment.imageLoader.display(displayPathA, leftPageImage);
    				ReaderPageFragment.imageLoader.display(displayPathB, rightPageImage);
    				// The listeners carry the product indexes and both paths, so tap and swipe
    				// callbacks can show the pair.
    				leftPageImage.setPageListener(new ReaderPageListener(this, (this.getArguments().getInt("position") * 2) - 1, new String[]{pathA, pathB}, false));
    				rightPageImage.setPageListener(new ReaderPageListener(this, (this.getArguments().getInt("position") * 2), new String[]{pathA, pathB}, true));
    				leftPageImage.setNavigationButtons(this.leftButton,this.rightButton);
    				rightPageImage.setNavigationButtons(this.leftButton,this.rightButton);
    			}
    	 }
    	 else
    	 {
    		    // Single-page layout: taps go to a ReaderTapListener instead of a page listener.
    		    singlePageImage =  (TouchImageView) pageView.findViewById(R.id.bgPage);
    		    singlePageImage.setTapListener(new ReaderTapListener(this));
    		    singlePageImage.setNavigationButtons(this.leftButton,this.rightButton);

    				String imagePath;

    				// The cover always loads in /Paginas/ quality; other pages do so only when
    				// bForce is set.
    				if (bForce || this.getArguments().getInt("position") == 0)
    				{
    					highQuality = true;
    					imagePath = AppState.currentIssue.getProducts().get(this.getArguments().getInt("position")).getVersion().replace("/Baixa/", "/Paginas/");
    				}
    				else
    				{
    					highQuality = false;
    					imagePath = AppState.currentIssue.getProducts().get(this.getArguments().getInt("position")).getVersion().replace("/Baixa/", "/Miniaturas/");
    				}
    				ReaderPageFragment.imageLoader.display(imagePath, singlePageImage);

    	 }
    	 
    	 }catch(Exception e){
    		 e.printStackTrace();
    	 }
    	
    }


    public TouchImageView getSinglePageImage(){
    	return singlePageImage;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
    	
       pageView = (ViewGroup) inflater.inflate(
                R.layout.viewpager_item, container, false);
       // Kept for loadPage, which inflates with them when pageView is null.
       this.inflater = inflater;
       this.container = container;
       // The first load shows thumbnails; refresh later swaps in the full pages.
       loadPage(false);
       
         return pageView;
    }


}
