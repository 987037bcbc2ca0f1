/*
 * Shows a grid of four theme choices and, once the user confirms in a dialog, saves the chosen
 * position, its background drawable and its matching pair of pattern icons. onCreateView first
 * starts loading an interstitial ad, which is shown as soon as it loads, and then init builds the
 * grid. Imageid, bgeid and setPatter are all indexed by the grid position. They must therefore
 * keep the same order and length, or a choice would save a background and pattern that don't match
 * its thumbnail.
 */
package com.selvedex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavidor.file.vault.locker.R;
import com.selvedex.adapter.ThemeListAdapter;
import com.selvedex.utils.ToastAdListener;
import com.selvedex.utils.Utils;
import com.dorvelia.android.lock9.IconManager;

public class ChangeBackgroundFragment extends Fragment {

    GridView backgrid;
    ThemeListAdapter themeListAdapter;
    private InterstitialAd interstitialAds;

    /**
     * Grid thumbnails handed to the adapter; index n is theme position n.
     */
    int Imageid[] = {R.drawable.round, R.drawable.star,
            R.drawable.heart, R.drawable.square};
    /**
     * Background drawable for each position, so confirming position 2 saves R.drawable.background3
     * under valid_background.
     */
    int bgeid[] = {R.drawable.background1,R.drawable.background2,R.drawable.background3,R.drawable.background4};
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_changetheme, container, false);
        firsttimeloadad();
        init(root);

        return root;
    }


    public void init(View view) {
        themeListAdapter=new ThemeListAdapter(getActivity(),Imageid);
        backgrid=(GridView)view.findViewById(R.id.themegrid);
        backgrid.setAdapter(themeListAdapter);
        backgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                int bImage ;
                bImage = Imageid[position];

             AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
             // setCancelable(false) keeps back presses and outside touches from dismissing the
             // dialog, so only Yes or No closes it.
             builder.setMessage("Are you sure!! Do you want to change theme??")
             		.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
             			public void onClick(DialogInterface dialog, int id){
             				int mnewscreen=bgeid[position];
             				setPatter(position);
             				// valid_teme and param_valid_doneimagetheme both receive the position,
             				// while valid_background receives the drawable id taken from bgeid.
             				Utils.saveToUserDefaults1(getActivity(), "valid_teme", position);
             				Utils.saveToUserDefaults1(getActivity(), "param_valid_doneimagetheme", position);
             				Utils.saveToUserDefaults1(getActivity(), "valid_background", mnewscreen);
             				// Setting the same adapter again makes the grid rebuild its item views
             				// after the new values are saved.
             				backgrid.setAdapter(themeListAdapter);
             			}
             		});
             builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
             	public void onClick(DialogInterface dialog, int which) {
             		dialog.cancel();
             		
             	}
             });
             AlertDialog alert = builder.create();
             alert.show();

            }
        });
    }

    /**
     * Saves the normal and selected pattern drawables through IconManager for positions 0 to 3,
     * and saves nothing for any other position. For example, position 1 stores pattern_normal_2
     * and pattern_selected_2.
     */
    public void setPatter(int poition){
        if (poition==0){
            IconManager iconmanager = new IconManager(getActivity());
            iconmanager.SaveIconName(R.drawable.pattern_normal_1);
            iconmanager.SaveSelectIconName(R.drawable.pattern_selected_1);
        }else if(poition==1){
            IconManager iconmanager = new IconManager(getActivity());
            iconmanager.SaveIconName(R.drawable.pattern_normal_2);
            iconmanager.SaveSelectIconName(R.drawable.pattern_selected_2);
        }else if(poition==2){
            IconManager iconmanager = new IconManager(getActivity());
            iconmanager.SaveIconName(R.drawable.pattern_normal_3);
            iconmanager.SaveSelectIconName(R.drawable.pattern_selected_3);
        }else if(poition==3){
            IconManager iconmanager = new IconManager(getActivity());
            iconmanager.SaveIconName(R.drawable.pattern_normal_4);
            iconmanager.SaveSelectIconName(R.drawable.pattern_selected_4);
        }
    }

    /**
     * The ad is shown from onAdLoaded, so it appears as soon as loading finishes, while the user
     * may already be on the grid.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load only reaches the ToastAdListener base, and the grid keeps working
                // without the ad.
                super.onAdFailedToLoad(i);
            }
        });
    }

}
