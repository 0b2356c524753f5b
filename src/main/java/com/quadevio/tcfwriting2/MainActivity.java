/*
 * Loads every essay once in onCreate through a short-lived SQLiteAssistant; the list and search
 * then work on the EssayAdapter's copy. Tapping a row passes that essay's QID as the ID argument
 * to a new AdFragment, added over content_frame under the back-stack name AdFragment. Back
 * therefore returns to the list. The search box refilters after every edit.
 */
package com.quadevio.tcfwriting2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

/**
 * The start: the essay list with its search box. A tapped essay opens behind the reward gate,
 * AdFragment; the menu opens About Us and the profile page.
 */
public class MainActivity extends AppCompatActivity {
    EssayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SQLiteAssistant sqlliteAssistant = new SQLiteAssistant(this);
        sqlliteAssistant.openDB();
        // getEssayList reads all rows before close, so the adapter holds plain objects and needs
        // no open cursor.
        adapter = new EssayAdapter(this, R.layout.essay_row, sqlliteAssistant.getEssayList());
        sqlliteAssistant.close();

        ListView listView = (ListView) findViewById(R.id.listEssays);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                // The essay is passed by its QID, the table's primary key, not by list position.
                args.putInt("ID", adapter.getItem(position).getQID());
                AdFragment fragment = new AdFragment();
                fragment.setArguments(args);
                // add leaves the list in place underneath, and addToBackStack lets Back pop the
                // fragment.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_frame, fragment, "AdFragment")
                        .addToBackStack("AdFragment")
                        .commit();
            }
        });

        ((EditText) findViewById(R.id.txtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filterData(s.toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment page;
        if (item.getItemId() == R.id.action_about) {
            page = new AboutUsFragment();
        } else if (item.getItemId() == R.id.action_profile) {
            page = FragmentContent.newInstance("profile");
        } else {
            // Any other item goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
        // Both pages are added over content_frame with an unnamed back-stack entry, so Back
        // removes them one at a time.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, page).addToBackStack(null).commit();
        return true;
    }
}
