/*
 * Shows a fixed About page. onCreateView inflates the aboutus layout and sets the header text. It
 * then builds one HTML string from a styled head and a message body and hands it to the WebView.
 * Nothing is kept between calls, so the markup is rebuilt each time the view is created.
 */
package com.quadevio.tcfwriting2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

public class AboutUsFragment extends Fragment {

    // Required empty public constructor
    public AboutUsFragment() {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View rootView=inflater.inflate(R.layout.aboutus, container, false);
        ((TextView)rootView.findViewById(R.id.txtViewHeader)).setText("About Us");

        WebView myWebView = (WebView) rootView.findViewById(R.id.webView1);
        String pishtext = "<html dir=ltr>";
        pishtext += "<head>";
        // The head declares a font face read from the app's assets, so the body text uses that
        // bundled font instead of the WebView default.
        pishtext += "<style type=\"text/css\">@font-face {font-family: MyFont;";
        pishtext += "src: url(\"file:///android_asset/fonts/yekan.ttf\")}";
        pishtext += "body {font-family: MyFont;font-size: large;";
        pishtext += "text-align: justify;background-color:#efefef;padding: 5px 20px 5 px 20px; }";
        pishtext += "</style>";
        pishtext += "</head>";
        // The body background image comes from the app's drawable resources through an android_res
        // file URL.
        pishtext += "<body background='file:///android_res/drawable/back01.png'>";
        String mainText = "";
        mainText += "<h3>About Us</h3>";
        mainText += "After taking my TCF exam and getting B2, I decided to develop some apps to help other people get an insight about the exam.";
        mainText += "</BR>I try to update this app with more samples. I also have other apps for speaking of TCF/TEF/Dalf. You can also follow my youtube channel in which I am teaching related stuff.";
        mainText += "</BR>If you have any questions or comments, please send me an email to <span style='font-weight:bold;'>author@mail.example</span>";
        mainText += "</BR>";
        mainText += "</BR>Please support us with giving good rating, introducing the software to your friends, and installing other programs in this field.";
        mainText += "</BR>You can also support us with subscribing to our yourube channels.";
        // The message is appended after the head and followed by the closing tags, so the whole
        // document exists before loading.
        pishtext += mainText + "" +
                "</body></html>";
        // The markup is loaded as text/html in UTF-8, with neither a base URL nor a history URL.
        myWebView.loadDataWithBaseURL(null, pishtext, "text/html", "UTF-8", null);
        return rootView;
    }
}
