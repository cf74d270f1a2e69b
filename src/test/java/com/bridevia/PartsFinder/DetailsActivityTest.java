package com.bridevia.PartsFinder;

import static com.bridevia.PartsFinder.AppSteps.openRow;
import static com.bridevia.PartsFinder.AppSteps.opened;
import static com.bridevia.PartsFinder.AppSteps.searchFor;
import static com.bridevia.PartsFinder.AppSteps.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import catalog.CatalogServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
	@BeforeClass
	public static void startCatalog() throws Exception {
		CatalogServer.start();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int imageWidth(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageAtPartDetail)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void detailsShowThePartAndOpenItsImage() {
		DetailsActivity details = openRow(searchFor("nozzle"), 0);
		assertEquals("Gas Nozzle 1/2", text(details, R.id.tvPartName));
		assertEquals("KP2742-1-50R", text(details, R.id.tvPartNo));
		assertEquals("Round nozzle, 1/2 in bore.", text(details, R.id.tvDescription).trim());
		assertEquals("GAS: Argon/CO2", text(details, R.id.tvGas));
		assertEquals("AMPERAGE: 300", text(details, R.id.tvAmperage));
		assertEquals("PACKET QTY: 2", text(details, R.id.tvPackage));
		assertEquals(64, imageWidth(details));
		for (int id : new int[] { R.id.imageAtPartDetail, R.id.btnImageZoom }) {
			details.findViewById(id).performClick();
			Intent viewer = shadowOf(details).getNextStartedActivity();
			assertEquals("Part Image", viewer.getStringExtra("title"));
			assertEquals("http://partsvendor.example/part/nozzle.png", DrawaingActivity.url);
		}
	}

	@Test
	public void aPartWithNoImageShowsTheIconAndNoZoom() {
		DetailsActivity details = openRow(searchFor("liner"), 0);
		assertEquals(View.GONE, details.findViewById(R.id.btnImageZoom).getVisibility());
		assertEquals(48, imageWidth(details));
	}

	@Test
	public void theOverlayShowsOnceAndWithInfoAndTheBarButtonsLeave() {
		DetailsActivity first = openRow(searchFor("collet"), 0);
		ViewGroup layout = first.findViewById(R.id.MainLayoutAtDetail);
		assertEquals(2, layout.getChildCount());
		layout.getChildAt(1).performClick();
		assertEquals(1, layout.getChildCount());
		first.findViewById(R.id.btnBackAtPartDetail).performClick();
		assertTrue(first.isFinishing());

		DetailsActivity again = openRow(searchFor("collet"), 0);
		ViewGroup layoutAgain = again.findViewById(R.id.MainLayoutAtDetail);
		assertEquals(1, layoutAgain.getChildCount());
		again.findViewById(R.id.btnInfoAtDetail).performClick();
		assertEquals(2, layoutAgain.getChildCount());
		again.findViewById(R.id.btnMainAtPartDetail).performClick();
		Intent home = shadowOf(again).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
	}

	@Test
	public void addingAPartTwiceSaysItIsAlreadyOnTheList() {
		DetailsActivity details = openRow(searchFor("collet"), 0);
		details.findViewById(R.id.btnAddToMyList).performClick();
		assertEquals("Part is added to your list", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.btnAddToMyList).performClick();
		assertEquals("Part is already on your list", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new MyListDBManager(details).getParts().size());
	}

	@Test
	public void viewListAndSendListShowTheSavedList() {
		openRow(searchFor("collet"), 0).findViewById(R.id.btnAddToMyList).performClick();
		DetailsActivity details = openRow(searchFor("nozzle"), 0);
		details.findViewById(R.id.btnViewMyList).performClick();
		assertEquals(MyListActivity.class.getName(), startedClass(details));
		details.findViewById(R.id.btnSendList).performClick();
		Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("\n1. Collet 1/16, 10N22, Dynasty%20210, http://partsvendor.example/part/collet.png",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void relatedPartsSearchTheModelThenReturnToThoseResults() {
		DetailsActivity details = openRow(searchFor("nozzle"), 0);
		details.findViewById(R.id.btnRelatedParts).performClick();
		Intent next = shadowOf(details).getNextStartedActivity();
		SearchResultActivity related = opened(SearchResultActivity.class, next);
		assertEquals(2, related.searchItems.size());
		assertEquals("KP2744-035", related.searchItems.get(0).datitemid);
		assertEquals(1, related.getListView().getHeaderViewsCount());

		DetailsActivity fromRelated = openRow(related, 2);
		assertEquals("KP2742-1-50R", text(fromRelated, R.id.tvPartNo));
		fromRelated.findViewById(R.id.btnRelatedParts).performClick();
		assertTrue(fromRelated.isFinishing());
	}
}
