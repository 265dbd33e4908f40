/*
 * Builds the launcher screen in code as a plain list of gallery titles, and a tap starts the
 * matching gallery activity. The titles are resolved once, in onCreate, from string resources.
 */
package com.Obvavia.GambarKartun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

// The app's first screen: lists the galleries by title and opens the one tapped.
public class HomeActivity extends AppCompatActivity {
    /**
     * Parallel to TITLES: the tapped list position indexes both arrays, so the two must keep the
     * same order and count.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery202794.class, Gallery202848.class, Gallery202850.class };
    private static final int[] TITLES = {
            R.string.Gallery202794_activity_title,
            R.string.Gallery202848_activity_title,
            R.string.Gallery202850_activity_title };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }

        ListView list = new ListView(this);
        // Each list row shows one resolved title, and row i maps straight to GALLERIES[i].
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.start(HomeActivity.this, new Intent(HomeActivity.this, GALLERIES[position]));
            }
        });
        // The list is the whole content view, with no layout resource; tests find it as the first
        // child of android.R.id.content.
        setContentView(list);
    }
}
