/*
 * Displays a fixed profile page. onCreateView inflates fragment_layout, and onViewCreated, which
 * runs after it, finds the WebView and rebuilds the static ItemDetail markup. That markup is a
 * heading, biography paragraphs and a membership list, which is loaded inside a styled HTML
 * document using a bundled font. newInstance stores an "id" string argument that none of these
 * methods read.
 */
package com.quadevio.tcfwriting2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class FragmentContent extends Fragment {
    /**
     * Static and public, so every instance shares one string and the last markup built stays
     * readable after the view is gone.
     */
    public static String ItemDetail = "";

    public FragmentContent() {
        // Required empty public constructor
    }

    public static FragmentContent newInstance(String Id) {
        FragmentContent fragment = new FragmentContent();
        Bundle args = new Bundle();
        args.putString("id", Id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView myWebView = (WebView) view.findViewById(R.id.wvAboutUs);
        // Resetting is required because the field is static; without it, each recreation of the
        // view would append another full copy.
        ItemDetail = "";
        ItemDetail += "<h2> Alex Sample, DDs, MSc (2), legal expert</h2><br>";
        ItemDetail += "He got his DDs in dentistry in 1998 from Shiraz medical university." +
                " He studied in the fields of implant, root therapy, orthodontics, restorative dentistry, esthetic dentistry, and laser." +
                "</br></br>";
        ItemDetail += "He continued his studies in Medical Information Technology (2005-2007) and medical engineering-biomaterial (2007-2009)." +
                "</br></br>";
        ItemDetail += "He is also has fellowship in implant, and orthodontics, and mastership in laser." +
                "</br></br>";
        ItemDetail += "He is the manager of the Iranian branch of the International society of the computer-aided dentistry (ISCD)." +
                "</br></br>";
        ItemDetail += "In 2015, he established the first digitally aided laser dental office in Iran. " +
                "</br></br>";
        // A memberships heading, followed by an unordered list with one item per membership.
        ItemDetail += "    <h2> Memberships </h2></br></br>";

        ItemDetail += "    <ul>";
        ItemDetail += "        <li> A member of the Iranian medical council since 1998</li>";
        ItemDetail += "        <li> A member of the Iranian dentistry association since 2001</li>";
        ItemDetail += "        <li> A member of the Iranian society of lawyers and judiciary experts since 2005</li>";
        ItemDetail += "        <li> A member of the Iranian association of clinical hypnotism since 2004</li>";
        ItemDetail += "        <li> A member of the Iranian polymer association since 2005</li>";
        ItemDetail += "        <li> A member of the Iranian orthodontist association since 2006</li>";
        ItemDetail += "        <li> A member of the Iranian judiciary commission of the investigation of dental crimes since 2006</li>";
        ItemDetail += "        <li> A member of the American association of dentistry since 2010</li>";
        ItemDetail += "        <li> A member of the American association of orthodontists since 2011</li>";
        ItemDetail += "        <li> A member and the chairman of the middle east department of the international dentistry academy since 2013</li>";
        ItemDetail += "    </ul>";
        ItemDetail += "    </br></br></br></br>";
        // The head declares a font face from the app's assets, with medium, justified body text,
        // and the page loads as UTF-8 HTML with no base URL.
        myWebView.loadDataWithBaseURL(null, "<html dir=ltr><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/yekan.ttf\")}body {font-family: MyFont;font-size: medium;text-align: justify;}</style></head><body>" + ItemDetail + "</body></html>", "text/html", "UTF-8", null);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        View v = inflater.inflate(R.layout.fragment_layout, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
