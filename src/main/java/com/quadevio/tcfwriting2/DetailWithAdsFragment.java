/*
 * Shows one essay question and its answer from the local database, with a banner, an interstitial
 * and a rewarded video around it. onCreateView starts the ad loads and reads the shared usage
 * counter and due flag from preferences. It then opens the database, renders the row for the "ID"
 * argument into a WebView, and wires the share button. The interstitial listener advances the
 * counter on each load and shows the ad on multiples of interval. The rewarded callbacks clear the
 * due flag when showAd1 is set and open the share dialog when showAd2 is set. onDestroyView closes
 * the database and detaches both ad listeners.
 */
package com.quadevio.tcfwriting2;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class DetailWithAdsFragment extends Fragment implements RewardedVideoAdListener {
    private SQLiteAssistant sqlliteAssistant;
    String shareText="";
    private AdView mAdView;
    private int wid;
    private int show;
    String QText="";
    String QAns="";
    String QSubject="";
    String YoutubeLink="";
    Typeface Bodytf;
    //Ads
    RewardedVideoAd mAd;
    RewardedVideoAd mAd2;
    InterstitialAd interstitialAd;
    /**
     * Same counter key as AdFragment, so both screens advance one shared count.
     */
    private String numUsageConstant="dalfNum";
    /**
     * Preference flag that is set to 1 when the count reaches a multiple of interval. It goes back
     * to 0 when the interstitial shows, or when a rewarded video pays out while showAd1 is set.
     */
    private String dueConstant="dalfDue";
    int isDue=0;
    /**
     * Divisor of the usage count: with 6, counts 6, 12, 18 and so on force an ad.
     */
    int interval=6;
    String rewardUnitId="YOUR_REWARD_AD_UNIT_ID";
    String rewardUnitId2="ca-app-pub-3940256099942544/5224354917";
    String interstitialUnitId="YOUR_INTERSTITIAL_AD_UNIT_ID";
    int numUsage=0;
    /**
     * When true, a reward or completion clears the due flag; reset to false after a completed
     * video.
     */
    Boolean showAd1=false;
    /**
     * When true, a reward or completion opens the share dialog; reset on close and after
     * completion.
     */
    Boolean showAd2=false;

    /**
     * Returns a fragment whose argument Bundle is empty. onCreateView reads "ID" from that Bundle,
     * so the caller adds it before the fragment is shown.
     */
    public static DetailWithAdsFragment newInstance(String param1, String param2) {
        DetailWithAdsFragment fragment = new DetailWithAdsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Start Ads
        MobileAds.initialize(getContext(), "YOUR_ADMOB_APP_ID"); // App id
        mAd2 = MobileAds.getRewardedVideoAdInstance(getContext());
        mAd2.setRewardedVideoAdListener(this);
        // Uses rewardUnitId, the same unit AdFragment loads.
        mAd2.loadAd(rewardUnitId, new AdRequest.Builder().build());
        interstitialAd=new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(interstitialUnitId);
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // These values are read before this screen's interstitial load increments the counter.
        numUsage=MyGlobals.getIntFromPref(getContext(), "MyPref", numUsageConstant);
        isDue=MyGlobals.getIntFromPref(getContext(), "MyPref", dueConstant);
        // Example: with a counter of 12, 12 % 6 is 0, so the due flag becomes 1 and the
        // interstitial shows at once if already loaded. Otherwise
        // interstitialAdListener.onAdLoaded shows it when it arrives.
        if(numUsage!=0 && (numUsage%interval)==0) {
            MyGlobals.setIntInPref(getContext(),"MyPref",dueConstant,1 );
            showAd1 = true;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        //Open the db
        try{
            // The helper is built from the container's context; an exception from its constructor
            // is only printed and execution goes on.
            sqlliteAssistant=new SQLiteAssistant(container.getContext());
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        sqlliteAssistant.openDB();
        Bundle args = this.getArguments();
        this.wid = args.getInt("ID");
        // "show" defaults to 0 when the argument is absent.
        this.show = args.getInt("show", 0);
        View rootView=inflater.inflate(R.layout.detail1, container, false);

        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads on every visit, whatever the counter says.
        mAdView.loadAd(adRequest);

        // If several rows matched, the loop keeps the last row's values. If none matched, QLevel
        // and QSubject stay empty and the label reads ": ".
        Cursor productCursor = sqlliteAssistant.getQuestionByID(wid);
        String QLevel="";
        if (productCursor.getCount() > 0) {
            while (productCursor.moveToNext()) {
                QText=productCursor.getString(productCursor.getColumnIndex("QText"));
                QLevel=productCursor.getString(productCursor.getColumnIndex("QLevel"));
                QAns=productCursor.getString(productCursor.getColumnIndex("QAns"));
                QSubject=productCursor.getString(productCursor.getColumnIndex("QSubject"));
                YoutubeLink=productCursor.getString(productCursor.getColumnIndex("youtube"));
                WebView myWebView = (WebView) rootView.findViewById(R.id.webView1);
                myWebView.getSettings().setJavaScriptEnabled(true);
                myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // Each line of the stored answer becomes its own justified paragraph, so "A\nB"
                // yields two <p> elements.
                String[] QAns2 = QAns.split("\n");

                String pishtext = "";
                pishtext += "</br></br></br>";
                pishtext += "More info: <a href='www.youtube.com/examplechannel1'>www.youtube.com/examplechannel1</a></br>";
                pishtext += "<a href='www.youtube.com/examplechannel2'>www.youtube.com/examplechannel2</a></br>";
                pishtext += "<p style='font-weight: bold;color:blue;'>" + QText + "</p>";
                for (int i = 0; i < QAns2.length; i++) {
                    pishtext += "<p style='text-align:justify;padding: 5px 10px 5 px 10px;'>" + QAns2[i] + "</p>";
                }
                // The question and answer paragraphs are wrapped in a document with an inline body
                // style. The extra line breaks are appended after the closing html tag.
                String finalText = "<html dir=ltr><head><style type=\"text/css\">body {font-size: 15px;text-align: justify;background-color:#efefef;padding: 5px 20px 5 px 20px; }</style></head><body>" + pishtext + "</body></html>";
                finalText += "</br></br></br>";
                myWebView.loadDataWithBaseURL(null, finalText, "text/html", "UTF-8", null);
                Bodytf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bnazanin.ttf");
            }
        }
        productCursor.close();
        TextView label=(TextView)rootView.findViewById(R.id.txtText);
        // Label format is level, colon, subject: QLevel "B2" with QSubject "Travel" gives "B2:
        // Travel".
        label.setText(QLevel + ": " + QSubject);
        FloatingActionButton fab = (FloatingActionButton)rootView. findViewById(R.id.fab);
        // The floating button opens the share chooser directly, without a rewarded video.
        fab.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       DetailWithAdsFragment.this.ShowShareDialog();
                                   }
                               });



        return rootView;
    }
    /**
     * Builds a plain-text ACTION_SEND intent holding channel links, the question, and the answer
     * with <B> and </B> tags removed, and lets the user pick an app through a chooser. It uses
     * QText and QAns from the last loaded row, which are empty strings until a row is read.
     */
    private void ShowShareDialog(){
        android.content.Intent sendIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "TCF Writing");
        String tempQuestion= "Please suppor us with like, comments and subscribe to my youtube channels and buying me a cup of coffee. \n\n Question:\n\n"+QText;
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "www.youtube.com/examplechannel1\n " +
                "کانال آموزش رایگان فرانسه به زبان فارسی \n " +
                "www.youtube.com/examplechannel2 \n" +
                tempQuestion+"\n Answer: \n"+ QAns.replace("<B>", "").replace("</B>", ""));

        startActivity(android.content.Intent.createChooser(sendIntent, "Share This item"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with openDB in onCreateView, which runs again whenever the view is recreated.
        sqlliteAssistant.close();
        // onCreateView sets both listeners again, so ads that load after the view is gone reach no screen.
        interstitialAd.setAdListener(null);
        mAd2.setRewardedVideoAdListener(null);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Both preferences are read again because the interstitial listener may have changed them
        // since onCreateView. Example: a due flag of 1 left from an earlier visit sets showAd1
        // even when the counter is 13.
        isDue=MyGlobals.getIntFromPref(getContext(), "MyPref", dueConstant);
        numUsage=MyGlobals.getIntFromPref(getContext(), "MyPref", numUsageConstant);
        if((numUsage!=0 && (numUsage%interval)==0)||(isDue==1)){
            showAd1=true;
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next video and resets showAd2, so a later reward does not reopen sharing.
        mAd2.loadAd(rewardUnitId, new AdRequest.Builder().build());
        showAd2=false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Same handling as onRewardedVideoCompleted, except that the flags are not reset here.
        if(showAd1){
            MyGlobals.setIntInPref(getContext(), "MyPref", dueConstant, 0);
        }
        if(showAd2){
            ShowShareDialog();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Requests again straight after any failure, whatever the error code.
        mAd2.loadAd(rewardUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoCompleted() {
        if(showAd1){
            MyGlobals.setIntInPref(getContext(), "MyPref", dueConstant, 0);
        }
        if(showAd2){
            ShowShareDialog();
        }
        // The flags are cleared only on completion, so a video closed early leaves showAd1 set.
        showAd1=false;
        showAd2=false;
    }

    /**
     * The field initializer runs before onCreateView, so this listener exists when setAdListener
     * is called there.
     */
    private AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Example: with a counter of 6, the ad shows, the due flag clears and the counter
            // becomes 7. At 7 the counter only becomes 8. Every interstitial load, reloads after a
            // close included, advances the shared count by one.
            isDue=MyGlobals.getIntFromPref(getContext(), "MyPref", dueConstant);
            numUsage=MyGlobals.getIntFromPref(getContext(), "MyPref", numUsageConstant);
            if((numUsage!=0 && (numUsage%interval)==0)){
                showAd1=true;
                interstitialAd.show();
                MyGlobals.setIntInPref(getContext(),"MyPref",dueConstant,0 );
            }
            // numUsage takes the value that increaseIntPref returns.
            numUsage=MyGlobals.increaseIntPref(getContext(), "MyPref", numUsageConstant);
            Log.d("interstitial_ad", "Interstitial ad loaded");
        }

        @Override
        public void onAdClosed() {
            // Requesting the next interstitial here means its onAdLoaded advances the counter
            // again.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    };

}
