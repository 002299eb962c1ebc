/*
 * Fragment that lists the reader's markers, with a search field, an edit button and a panel that
 * slides up from below. Views and the adapter live in static fields set by onResume and
 * refreshMarkers, so the listener and task classes can reach them; onResume must run before any
 * static method here. The slide-in listener rebuilds the list from AppState.markers. Typing is
 * debounced, and each change schedules MarkerSearchStartRunner with the latest query.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.mobprinter.adapters.MarkerListAdapter;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.model.Marker;

public final class MarkerListFragment extends Fragment implements TextWatcher
{
    static Activity             hostActivity;
    static LinearLayout         infoPanel;
    static LinearLayout         widgetPanel;
    static Button               editButton;
    static MarkerListAdapter    markerAdapter;
    static ListView             markerList;
    static EditText             searchField;
    static TextView             emptyView;
    static InputMethodManager   inputManager;
    /**
     * Both labels are read from AppState.mainActivity when the class is first initialised, so
     * mainActivity must already be set by then.
     */
    static String               editDoneLabel = AppState.mainActivity.getResources().getString(R.string.button_edition_completed);
    static String               editLabel     = AppState.mainActivity.getResources().getString(R.string.button_edit_markers);	
    View   rootView;
    /**
     * Time of the previous text change in milliseconds. At 0 the gap to any real clock time is far
     * beyond 700 ms, so the first keystroke never cancels anything.
     */
    long   lastTypeTime = 0;
    int    debounceMs   = 700;
    private Handler handler = null;
    /**
     * Latest search text; MarkerSearchStartRunner reads it when the delayed search fires.
     */
    String query        = "";
    Runnable searchRunnable = new MarkerSearchStartRunner(this);

    /**
     * Exactly one of markerList and emptyView is shown: the list when hasMarkers is true, the
     * empty message otherwise.
     */
    public static void setEmptyState(boolean hasMarkers)
    {
        if (!hasMarkers)
        {
            MarkerListFragment.markerList.setVisibility(View.GONE);
            MarkerListFragment.emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            MarkerListFragment.markerList.setVisibility(View.VISIBLE);
            MarkerListFragment.emptyView.setVisibility(View.GONE);
        }
    }

    public static void slideInPanel()
    {
        // RELATIVE_TO_PARENT (2) keeps x fixed, while RELATIVE_TO_SELF (1) moves y from one panel
        // height below up to its own place.
        Animation animation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 1, 1.0F, 1, 0.0F);
        animation.setDuration(400L);
        animation.setAnimationListener(new MarkerListShowAnimationListener());
        MarkerListFragment.widgetPanel.startAnimation(animation);
    }

    public static void slideOutPanel()
    {
        // The reverse move; the hide listener then sets infoPanel GONE and hides the keyboard.
        Animation animation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 1, 0.0F, 1, 1.0F);
        animation.setDuration(400L);
        animation.setAnimationListener(new MarkerListHideAnimationListener());
        MarkerListFragment.widgetPanel.startAnimation(animation);
    }

    public final void showInfoPanel()
    {
        MarkerListFragment.infoPanel.setVisibility(View.VISIBLE);
        // The runner is called directly rather than posted, so the slide-in starts on this thread
        // at once.
        MarkerListFragment.infoPanel.getBackground().setAlpha(110);
        new MarkerListSlideInRunner(this).run();
    }

    /**
     * With the magazine's last marker, every marker stored for its product id is removed. Otherwise
     * entries with the same position leave both lists and AppState.markers is saved. Either way
     * the empty state follows listedMarkers.
     */
    public final void deleteMarker(Marker markerToDelete)
    {
        // With one entry left, this delete empties the list. The stored set for the product id is
        // removed instead of rewritten, and the lists are cleared only if that removal succeeds.
        if (AppState.markers.size() == 1)
        {
            if (!Marker.removeMarkers(markerToDelete.getProductId()))
                Toast.makeText(AppState.mainActivity, getResources().getString(R.string.marker_delete_unsuccessfully), Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(AppState.mainActivity, getResources().getString(R.string.marker_delete_successfully), Toast.LENGTH_LONG).show();
                AppState.markers.clear();
                AppState.listedMarkers.clear();
                MarkerListFragment.markerAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            // Entries are matched by getPosition, not by object identity.
            for (int n = 0; n < AppState.markers.size(); ++n)
            {
                if (AppState.markers.get(n).getPosition() == markerToDelete.getPosition())
                    AppState.markers.remove(n);
            }
            for (int n = 0; n < AppState.listedMarkers.size(); ++n)
            {
                if (AppState.listedMarkers.get(n).getPosition() == markerToDelete.getPosition())
                    AppState.listedMarkers.remove(n);
            }
            // The lists are trimmed in memory before saving, so they stay trimmed even when the
            // save fails.
            if (!Marker.saveMarkers(AppState.markers))
                Toast.makeText(AppState.mainActivity, getResources().getString(R.string.marker_delete_unsuccessfully), Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(AppState.mainActivity, getResources().getString(R.string.marker_delete_successfully), Toast.LENGTH_LONG).show();
                MarkerListFragment.markerAdapter.notifyDataSetChanged();
            }
        }
        MarkerListFragment.setEmptyState(AppState.listedMarkers.size() > 0);
    }

    public static void refreshMarkers()
    {
        // listedMarkers becomes a plain copy of markers, which drops any search filter, and a new
        // adapter is bound to it.
        AppState.listedMarkers.clear();
        AppState.listedMarkers.addAll(AppState.markers);
        markerAdapter = new MarkerListAdapter(AppState.mainActivity, AppState.listedMarkers);
        markerList.setAdapter(MarkerListFragment.markerAdapter);
        MarkerListFragment.setEmptyState(AppState.listedMarkers.size() > 0);
        // Clearing the text fires onTextChanged through the watcher added in onResume, which
        // schedules a search for the empty query.
        MarkerListFragment.searchField.setText("");
        MarkerListFragment.searchField.setOnEditorActionListener(new SearchSubmitListener());
    }

    public static void updateEditButton()
    {
        // The label is picked from the mode before it flips. Outside selection mode the button
        // shows the done label and selection is switched on; inside it, the edit label returns and
        // selection is switched off.
        MarkerListFragment.editButton.setText(!MarkerListAdapter.isSelectionMode() ? MarkerListFragment.editDoneLabel : MarkerListFragment.editLabel);
        MarkerListFragment.markerAdapter.setSelectionMode(!MarkerListAdapter.isSelectionMode());
    }

    @Override
    public final void afterTextChanged(Editable arg0) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public final void clearTextSearchBar()
    {
        MarkerListFragment.searchField.setText("");
    }

    public static void hideKeyboard()
    {
        // AppState.mainActivity must be a ReaderActivity, or this cast throws.
        MarkerListFragment.inputManager = (InputMethodManager) ((ReaderActivity) AppState.mainActivity).getSystemService(Context.INPUT_METHOD_SERVICE);
        MarkerListFragment.inputManager.hideSoftInputFromWindow(MarkerListFragment.searchField.getWindowToken(), 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        MarkerListFragment.hostActivity = this.getActivity();
        this.rootView = inflater.inflate(R.layout.fragment_list_markers, container, false);
        return this.rootView;
    }

    @Override
    public final void onResume()
    {
        infoPanel = (LinearLayout) this.rootView.findViewById(R.id.llInfoPublication);
        infoPanel.setVisibility(View.GONE);
        widgetPanel = (LinearLayout) this.rootView.findViewById(R.id.llWidgetInfoPublication);
        markerList = (ListView) this.rootView.findViewById(R.id.lvMarkers);
        editButton = (Button) this.rootView.findViewById(R.id.btEditListMarkers);
        searchField = (EditText) this.rootView.findViewById(R.id.etSeachMarker);
        emptyView = (TextView) this.rootView.findViewById(R.id.tvNoMarkers);
        searchField.addTextChangedListener(this);
        super.onResume();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // debounce: a new keystroke within the delay cancels the pending search
        long now = System.currentTimeMillis();
        // Example: keystrokes at 0 ms and 300 ms are within 700 ms of each other, so the first
        // search is removed and one search runs at 1000 ms. Keystrokes 800 ms apart each get a
        // search, because the first already fired at 700 ms.
        if (now - this.lastTypeTime <= this.debounceMs)
            if (this.handler != null)
                this.handler.removeCallbacks(this.searchRunnable);
        this.query = s.toString();
        // A new Handler is created on each change, and only the latest one is kept for cancelling.
        this.handler = new Handler();
        this.handler.postDelayed(this.searchRunnable, this.debounceMs);
        this.lastTypeTime = now;
    }
}
