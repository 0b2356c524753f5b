package com.quadevio.tcfwriting2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's screens, through MainActivity on the essays the app ships.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the list and its adapter
        // exist before any test runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.listEssays);
    }

    @Test
    public void listShowsEveryEssayWithSubjectAndId() {
        assertEquals(4, list.getAdapter().getCount());
        // Position 2 is the third row; its subject and its id, 3, are read from the row's own
        // views.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Le télétravail", ((TextView) row.findViewById(R.id.txtText)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.txtID)).getText().toString());
    }

    @Test
    public void searchMatchesQuestionOrAnswerWithoutAccentsAndEmptyShowsAll() {
        EditText search = activity.findViewById(R.id.txtSearch);
        search.setText("ete");
        assertEquals("1 2", shownIds());
        // Upper case with accents still finds essay 3, whose subject is Le télétravail.
        search.setText("TÉLÉTRAVAIL");
        assertEquals("3", shownIds());
        search.setText("francaise");
        assertEquals("4", shownIds());
        // An empty query brings back all four rows in order.
        search.setText("");
        assertEquals("1 2 3 4", shownIds());
    }

    @Test
    public void tappedEssayOpensBehindTheRewardedVideo() {
        tap(3);
        Fragment gate = fragment("AdFragment");
        assertEquals(3, gate.getArguments().getInt("ID"));
        // Once the gate's ads have run on the idled looper, the use count reads 1, up from 0.
        assertEquals(1, MyGlobals.getIntFromPref(activity, "MyPref", "dalfNum"));
        assertNull(fragment("DetailWithAdsFragment"));

        watchVideo();
        assertNull(fragment("AdFragment"));
        assertEquals(3, fragment("DetailWithAdsFragment").getArguments().getInt("ID"));
    }

    @Test
    public void leavingAScreenBeforeItsAdsLoadIsSafe() {
        // With no idle, the gate is added but none of its posted ad callbacks run, and leaving at
        // that point keeps dalfNum at 0.
        tap(3, false);
        activity.onBackPressed();
        idle();
        assertNull(fragment("AdFragment"));
        assertEquals(0, MyGlobals.getIntFromPref(activity, "MyPref", "dalfNum"));

        start(); // a new activity, whose rewarded video has not loaded yet
        tap(3);
        fragment("AdFragment").getView().findViewById(R.id.btnShow).performClick();
        // Runs one task at a time and stops as soon as the detail screen is added, so its ad load
        // is still pending when back is pressed; this loops for good if the detail never appears.
        while (fragment("DetailWithAdsFragment") == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        activity.onBackPressed();
        idle();
        assertNull(fragment("DetailWithAdsFragment"));
        // The detail screen's interstitial, had it loaded, would have counted one more use.
        assertEquals(1, MyGlobals.getIntFromPref(activity, "MyPref", "dalfNum"));
    }

    @Test
    public void sixthUseShowsTheVideoWithoutATap() {
        // With the count preset to 6, the tap leads straight to the detail for essay 1, with no
        // click on btnShow.
        MyGlobals.setIntInPref(activity, "MyPref", "dalfNum", 6);
        tap(1);
        assertEquals(1, fragment("DetailWithAdsFragment").getArguments().getInt("ID"));
    }

    @Test
    public void detailShowsTheEssayShowsTheInterstitialAtTheSixthUseAndBackReturns() {
        MyGlobals.setIntInPref(activity, "MyPref", "dalfNum", 5);
        tap(3);
        watchVideo();
        View detail = fragment("DetailWithAdsFragment").getView();
        assertEquals("Tâche 3: Le télétravail", ((TextView) detail.findViewById(R.id.txtText)).getText().toString());
        // The essay is read from the HTML last given to the WebView through loadDataWithBaseURL.
        String html = shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(">Le télétravail : un progrès pour les salariés ? Donnez votre opinion (120 à 180 mots).</p>"));
        assertTrue(html.contains(">À mon avis, le télétravail est un progrès s'il reste choisi et partiel.</p>"));
        // At the sixth use the interstitial is shown, clearing the due flag, and its reload counts once more.
        assertEquals(8, MyGlobals.getIntFromPref(activity, "MyPref", "dalfNum"));
        assertEquals(0, MyGlobals.getIntFromPref(activity, "MyPref", "dalfDue"));

        activity.onBackPressed();
        idle();
        assertNull(fragment("DetailWithAdsFragment"));
        // Back pops the detail and leaves nothing on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void shareSendsQuestionAndAnswerWithoutBoldTags() {
        tap(3);
        watchVideo();
        fragment("DetailWithAdsFragment").getView().findViewById(R.id.fab).performClick();
        // The share button starts a chooser; the ACTION_SEND intent inside it carries the text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Le télétravail : un progrès pour les salariés ?"));
        assertTrue(text.contains("Document 1 : le télétravail fait gagner du temps"));
        assertFalse(text.contains("<B>") || text.contains("</B>"));
    }

    @Test
    public void aboutUsOpensFromTheMenu() {
        // clickMenuItem calls the activity's menu handler, and idle lets the screen change run
        // before the header is checked.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        idle();
        TextView header = activity.findViewById(R.id.txtViewHeader);
        assertEquals("About Us", header.getText().toString());
        assertTrue(header.isShown());
    }

    @Test
    public void profilePageOpensFromTheMenu() {
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        idle();
        WebView page = activity.findViewById(R.id.wvAboutUs);
        assertTrue(page.isShown());
        // The profile page is HTML loaded into wvAboutUs and is checked for its Memberships
        // heading.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h2> Memberships </h2>"));
    }

    private String shownIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Joins the shown rows' ids with single spaces; for example, rows with ids 1 and 2
            // give "1 2".
            ids.append(i == 0 ? "" : " ").append(((EssayListModel) list.getAdapter().getItem(i)).getQID());
        }
        return ids.toString();
    }

    private void tap(int qid) {
        tap(qid, true);
    }

    /** Taps the essay's row; without idling, only the screen it opens is set up, not its ads. */
    private void tap(int qid, boolean idle) {
        // Clicks every row whose id matches, passing its position as both the position and the row
        // id; if no row matches, nothing is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((EssayListModel) list.getAdapter().getItem(i)).getQID() == qid) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        if (idle) {
            idle();
        } else {
            // Commits the fragment change only, leaving the looper's posted tasks to run later.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void watchVideo() {
        Button show = fragment("AdFragment").getView().findViewById(R.id.btnShow);
        // Fails here if the gate has left its button disabled.
        assertTrue(show.isEnabled());
        show.performClick();
        idle();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
