package com.valtavo.mobprinter.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport;
import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsstandAdapterTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetApp();
		// No load from the server: the test sets the products itself.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@Test
	public void cellsFillTheLastRowAndButtonsFollowTheStatus() throws Exception {
		NewsstandActivity newsstand = Robolectric.buildActivity(NewsstandActivity.class).setup().get();
		NewsstandAdapter adapter = AppState.productFilter;
		assertEquals(0, adapter.getCount());
		assertEquals(View.VISIBLE, newsstand.findViewById(R.id.tvNoProducts).getVisibility());

		ProductStatus[] statuses = {ProductStatus.DOWNLOADING, ProductStatus.WAITING, ProductStatus.UPDATE, ProductStatus.PURCHASED};
		String[] labels = {"Downloading", "Wait", "Update", "Read"};
		boolean[] enabled = {false, false, true, true};
		for (int i = 0; i < statuses.length; i++) {
			AppState.downloadedList.add(AppTestSupport.product("p" + i, "P" + i, 20260101 + i));
			AppState.downloadedList.get(i).setStatus(statuses[i]);
		}
		// Four products in three columns make two full rows.
		assertEquals(6, adapter.getCount());
		assertNull(adapter.getItem(5));
		assertEquals(View.GONE, newsstand.findViewById(R.id.tvNoProducts).getVisibility());

		for (int i = 0; i < statuses.length; i++) {
			Button button = (Button) adapter.getView(i, null, NewsstandActivity.magazineGrid).findViewById(R.id.btDownloadMagazine);
			assertEquals(labels[i], button.getText().toString());
			assertEquals(labels[i], enabled[i], button.isEnabled());
		}
		View padding = adapter.getView(4, null, NewsstandActivity.magazineGrid);
		assertEquals(View.INVISIBLE, padding.findViewById(R.id.llSectorA).getVisibility());
	}
}
