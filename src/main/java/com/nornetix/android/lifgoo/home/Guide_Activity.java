/*
 * Shows a screen that lists guides: onCreate loads the layout, sets the toolbar up as the action
 * bar with an up arrow, fills the list view from getlistguide's fixed in-memory list of four Guide
 * objects, and binds that list through BestGuideAdapter. The menu callbacks inflate the main menu,
 * consume the settings item without acting on it, and turn the home/up button into a back press.
 */
package com.nornetix.android.lifgoo.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.HorizontalListView;
import com.nornetix.android.lifgoo.adapter.home.BestGuideAdapter;
import com.nornetix.android.lifgoo.model.guide.Guide;

import java.util.ArrayList;

public class Guide_Activity extends AppCompatActivity  {
	private static final String TAG = "Guide_Activity";
	public HorizontalListView listview;
	public ListView mLvList_Guide;

	ArrayList<Guide> guideItems = new ArrayList<Guide>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_guide);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_list_guide);
		toolbar.setTitle("Guide");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		mLvList_Guide = (ListView) findViewById(R.id.activity_list_guide_lv_list_guide);
		// Replaces the field's initial empty list with a newly built one, so the adapter and the
		// field share the same list.
		guideItems = getlistguide();
		BestGuideAdapter guideadapter = new BestGuideAdapter(this, guideItems);
		mLvList_Guide.setAdapter(guideadapter);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu;
		// this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here; the Home/Up button goes back.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is reported as handled here, so it never reaches the switch or the
			// superclass.
			return true;
		}
		// After onBackPressed the home case still falls through to the superclass call, whose
		// result is returned.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Each call builds a new list, so changes to one result do not show up in another.
	 */
	public ArrayList<Guide> getlistguide() {

		ArrayList<Guide> listGuideItems = new ArrayList<Guide>();

		listGuideItems.add(new Guide("1", "AlexMorgan", "Alex", "Morgan", "alexmorgan@mail.example", "Huế-ViêtNam", "$10/h",  "3", "EngLish,VietNamese"));
		listGuideItems.add(new Guide("2", "BenCarter", "Ben", "Carter", "bencarter@mail.example", "Huế-ViêtNam", "$10/h",  "3", "EngLish,VietNamese"));
		listGuideItems.add(new Guide("3", "ChrisMorgan", "Chris", "Morgan", "chris@mail.example", "Huế-ViêtNam", "$10/h",  "3", "EngLish,VietNamese"));
		listGuideItems.add(new Guide("4", "Drew Vale Stone", "Drew", "Vale Stone", "drew@mail.example", "Huế-ViêtNam", "$10/h",  "3", "EngLish,VietNamese"));

		return listGuideItems;
	}

}
