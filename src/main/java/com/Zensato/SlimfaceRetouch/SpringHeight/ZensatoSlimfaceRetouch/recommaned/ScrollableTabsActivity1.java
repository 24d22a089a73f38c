/*
 * Sets up two tabs over two list views and fills each list from a snapshot of one of HomeScreen's
 * static app lists, one row per app. Rows read the map keys appname and name, and clicks read url,
 * so each map must carry those three keys. The snapshot taken in onCreate is the list that both
 * the adapter and the click listener use.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.recommaned;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.HomeScreen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recommended apps in two tabs, "Featured" (HomeScreen.featuredApps) and "Other"
 * (HomeScreen.otherApps). Each row shows the app's name and icon; a tap opens its store url.
 */
public class ScrollableTabsActivity1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrollable_tabs);

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id needs setup() before any tab can be added.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("featured").setIndicator("Featured")
				.setContent(R.id.featuredList));
		tabHost.addTab(tabHost.newTabSpec("other").setIndicator("Other")
				.setContent(R.id.otherList));

		// Copies, because HomeScreen's product fetch may still be adding to its lists.
		showApps((ListView) findViewById(R.id.featuredList),
				new ArrayList<HashMap<String, String>>(HomeScreen.featuredApps));
		showApps((ListView) findViewById(R.id.otherList),
				new ArrayList<HashMap<String, String>>(HomeScreen.otherApps));
	}

	/**
	 * The adapter and the click listener share one list, so a clicked position maps to the row
	 * shown.
	 */
	private void showApps(ListView list, final ArrayList<HashMap<String, String>> apps) {
		list.setAdapter(new AppListAdapter(this, apps));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ACTION_VIEW on the url lets whichever app handles that link open it.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(apps.get(position).get("url"))));
			}
		});
	}

	final class AppListAdapter extends ArrayAdapter<HashMap<String, String>> {

		AppListAdapter(Context context, ArrayList<HashMap<String, String>> apps) {
			// Resource 0 is never inflated, since getView builds the rows itself.
			super(context, 0, apps);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and only its text and image are replaced.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.recommend_item, parent, false);
			}
			HashMap<String, String> app = getItem(position);
			((TextView) convertView.findViewById(R.id.recommendName)).setText(app
					.get("appname"));
			// icon url as HomeScreen's grid builds it
			ImageLoader.getInstance().displayImage(
					HomeScreen.imageBaseUrl + app.get("name"),
					(ImageView) convertView.findViewById(R.id.recommendIcon),
					HomeScreen.displayOptions);
			return convertView;
		}
	}
}
