/*
 * Fragment with an info panel whose widget panel slides up from below. Its views live in static
 * fields, set by onCreateView and onResume, so the static slide methods and the animation
 * listeners can reach them without an instance; onResume must run before showInfoPanel or either
 * slide method. showInfoPanel makes the panel visible and starts the slide-in, whose listener sets
 * AppState.dataLoaded. The slide-out hides the panel once its animation ends.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class InfoPanelFragment extends Fragment
{
    static Activity activity;
    static ImageView image;
    static LinearLayout infoPanel;
    static LinearLayout widgetPanel;
    View view;

    public static void slideInWidget()
    {
        // Type 2 is RELATIVE_TO_PARENT and type 1 is RELATIVE_TO_SELF. So x stays fixed while y
        // moves, over 400 ms, from one panel height below to its own place.
        Animation animation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 1, 1.0F, 1, 0.0F);
        animation.setDuration(400L);
        animation.setAnimationListener(new InfoPanelShowAnimationListener());
        widgetPanel.startAnimation(animation);
    }

    public static void slideOutWidget()
    {
        // Mirror of the slide-in: y moves from its place to one panel height below.
        Animation animation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 1, 0.0F, 1, 1.0F);
        animation.setDuration(400L);
        animation.setAnimationListener(new InfoPanelHideAnimationListener());
        widgetPanel.startAnimation(animation);
    }

    public final void showInfoPanel() {
        infoPanel.setVisibility(View.VISIBLE);
        // An alpha of 110 out of 255 leaves the background partly transparent.
        infoPanel.getBackground().setAlpha(110);
        new InfoPanelShowRunner(this).run();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_reader_information, container, false);
        boolean showDevBar = getResources().getBoolean(R.bool.show_developer_bar);
        LinearLayout devBar = (LinearLayout) view.findViewById(R.id.llDeveloperBar);
        devBar.setVisibility(showDevBar ? View.VISIBLE : View.GONE);
        this.view = view;
        return view;
    }

    public final void onResume() {
        infoPanel = (LinearLayout) view.findViewById(R.id.llInfoPublication);
        infoPanel.setVisibility(View.GONE);
        widgetPanel = (LinearLayout) view.findViewById(R.id.llWidgetInfoPublication);
        image = (ImageView) view.findViewById(R.id.ivUsability);
        super.onResume();
    }
}
