/*
 * Makes the user watch a rewarded video before an essay opens. onCreateView reads the essay ID,
 * starts loading a video with this fragment as the listener, and keeps the show button disabled
 * until onRewardedVideoAdLoaded enables it. Each load bumps a preference counter that
 * DetailWithAdsFragment also uses. When a video finishes, showNextPage replaces this fragment with
 * DetailWithAdsFragment for the same ID. After a close the next video is requested, and
 * onDestroyView detaches the listener.
 */
package com.quadevio.tcfwriting2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdFragment extends Fragment implements RewardedVideoAdListener {
    RewardedVideoAd mAd;
    Button mButton;
    /**
     * Essay ID from the "ID" argument, passed unchanged to the detail screen.
     */
    private int wid;
    Typeface Bodytf;
    private AdView mAdView;

    String rewardUnitId="YOUR_REWARD_AD_UNIT_ID";
    /**
     * Preference key of the load counter; DetailWithAdsFragment reads and increments the same key,
     * so both screens share one count.
     */
    private String constantName="dalfNum";

    public AdFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The caller supplies a Bundle holding an int "ID"; getInt gives 0 when the key is absent.
        wid=args.getInt("ID");

        View rootView=inflater.inflate(R.layout.activity_reward, container, false);
        // The SDK is initialized before a video instance is taken from it.
        MobileAds.initialize(getContext(), "YOUR_ADMOB_APP_ID"); // App id
        mAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mAd.setRewardedVideoAdListener(this);
        // Loading is asynchronous, and the result arrives in onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad.
        mAd.loadAd(rewardUnitId, new AdRequest.Builder().build());

        Bodytf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bnazanin.ttf");
        ((TextView)rootView.findViewById(R.id.txtFarsiText)).setTypeface(Bodytf);
        TextView textView=(TextView)rootView.findViewById(R.id.txtEnglishText);
        textView.setTypeface(Bodytf);
        textView.setText("Please make sure you are connected to internet. Then wait for the video to load. Watch the video to go to the requested essay.");
        mButton = (Button)rootView.findViewById(R.id.btnShow);
        // Taps before a video is ready would do nothing, so the button starts disabled.
        mButton.setEnabled(false);
        if (mAd.isLoaded()) {
            mAd.show();
        }

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAd.isLoaded()){
                    mAd.show();
                }
            }

        });

        Button mButton2 = (Button)rootView.findViewById(R.id.btnCancel);
        // The cancel button is hidden, which leaves watching the video as the only way forward.
        mButton2.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener stops ad callbacks from touching mButton or the fragment manager
        // after the views are gone.
        mAd.setRewardedVideoAdListener(null);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mButton.setEnabled(true);
        // Every sixth load shows the video right away
        int numOfTimes=MyGlobals.getIntFromPref(getContext(), "MyPref", constantName);
        if(numOfTimes!=0 && (numOfTimes%6)==0) {
            mAd.show();
        }
        MyGlobals.increaseIntPref(getContext(), "MyPref", constantName);
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A new video is requested after any close, including an early one, so the still-enabled
        // button can show it once it is loaded.
        mAd.loadAd(rewardUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Only completing the video opens the essay; onRewarded does nothing.
        showNextPage();
    }

    private void showNextPage() {
        Bundle args = new Bundle();
        args.putInt("ID", wid);
        DetailWithAdsFragment newFragment = new DetailWithAdsFragment();
        newFragment.setArguments(args);
        // This relies on the fragment having been added with the tag "AdFragment". It is removed
        // and the top back-stack entry popped before the detail fragment is added under its own
        // entry.
        Fragment adFragment = getFragmentManager().findFragmentByTag("AdFragment");
        getFragmentManager().beginTransaction().remove(adFragment).commit();
        getFragmentManager().popBackStack();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, newFragment, "DetailWithAdsFragment");
        transaction.addToBackStack("DetailWithAdsFragment");
        transaction.commit();
    }
}
