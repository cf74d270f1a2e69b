package com.bridevia.PartsFinder;

import static com.bridevia.PartsFinder.AppSteps.opened;
import static com.bridevia.PartsFinder.AppSteps.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import catalog.CatalogServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchByManuTest {
	@BeforeClass
	public static void startCatalog() throws Exception {
		CatalogServer.start();
	}

	/** Waits for the picker with that title, checks its items and picks one. */
	private static void pick(String title, String[] items, int item) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(items, shadowOf(picker).getItems());
		shadowOf(picker).clickOnItem(item);
	}

	/** Picks a system, a brand and a model in turn and opens the results that the last pick starts. */
	private static SearchResultActivity results(int system, String[] brands, int brand, String[] models, int model) {
		SearchByManuActivity search = Robolectric.buildActivity(SearchByManuActivity.class).setup().get();
		pick("Pick a System", new String[] { "MIG", "TIG" }, system);
		pick("Pick a Brand", brands, brand);
		pick("Pick a Model", models, model);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(1, search.getSharedPreferences("MyPrefs", 0).getInt("ShowDrawingFileAtSearchResult", 3));
		return opened(SearchResultActivity.class, next);
	}

	@Test
	public void aFailedBrandDownloadKeepsTheBrandsThePickerHad() {
		SearchByManuActivity search = Robolectric.buildActivity(SearchByManuActivity.class).setup().get();
		pick("Pick a System", new String[] { "MIG", "TIG" }, 0);
		pick("Pick a Brand", new String[] { "Lincoln", "Miller" }, 0);
		pick("Pick a Model", new String[] { "Power MIG 255", "Power MIG 180" }, 0);
		search.brand_url = "http://www.parts-catalog.example/webapi/request.cfm?cmd=none&sysId=";
		search.findViewById(R.id.btnSystemList1).performClick();
		pick("Pick a System", new String[] { "MIG", "TIG" }, 1);
		pick("Pick a Brand", new String[] { "Lincoln", "Miller" }, 1);
		pick("Pick a Model", new String[] { "Dynasty 210" }, 0);
	}

	@Test
	public void eachPickNarrowsTheNextListAndEndsOnThatModel() {
		SearchResultActivity results = results(1, new String[] { "Miller" }, 0, new String[] { "Dynasty 210" }, 0);
		assertEquals("http://www.parts-catalog.example/webapi/request.cfm?cmd=search&sysId=20&brandId=MIL&modId=MIL-D210",
				SearchResultActivity.itemUrl);
		assertEquals(1, results.searchItems.size());
		assertEquals("10N22", results.searchItems.get(0).datitemid);
	}

	@Test
	public void theFirstPartsDrawingHeadsTheResultsAndOpensTheViewer() {
		String[] lincoln = { "Power MIG 255", "Power MIG 180" };
		SearchResultActivity results = results(0, new String[] { "Lincoln", "Miller" }, 0, lincoln, 0);
		ListView list = results.getListView();
		assertEquals(1, list.getHeaderViewsCount());
		ImageView header = (ImageView) list.getAdapter().getView(0, null, list);
		assertEquals(64, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
		header.performClick();
		Intent viewer = shadowOf(results).getNextStartedActivity();
		assertEquals(DrawaingActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("http://partsvendor.example/part/p255-gun.png", DrawaingActivity.url);

		SearchResultActivity noDrawing = results(0, new String[] { "Lincoln", "Miller" }, 0, lincoln, 1);
		assertEquals(0, noDrawing.getListView().getHeaderViewsCount());
		assertEquals("KP44-3545-15", noDrawing.searchItems.get(0).datitemid);
	}
}
