package com.bridevia.PartsFinder;

import static com.bridevia.PartsFinder.AppSteps.opened;
import static com.bridevia.PartsFinder.AppSteps.searchFor;
import static com.bridevia.PartsFinder.AppSteps.startedClass;
import static com.bridevia.PartsFinder.AppSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import catalog.CatalogServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchByPartTest {
	@BeforeClass
	public static void startCatalog() throws Exception {
		CatalogServer.start();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void partNumberSearchShowsTheMatchingParts() {
		SearchResultActivity results = searchFor("tip");
		ListView list = results.getListView();
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Name: Contact Tip 0.035", text(row, R.id.tvNameAtSearchChild));
		assertEquals("Part#: KP2744-035", text(row, R.id.tvPartNoAtSearchChild));
		assertEquals("Type: TIP", text(row, R.id.tvTypeAtSearchChild));
		assertEquals("Part Key: ---", text(row, R.id.tvPartKeyAtSearchChild));
		assertEquals("Model: Power MIG 255", text(row, R.id.tvSystemTitleAtSearchChild));
		ImageView image = row.findViewById(R.id.imageAtSearchChild);
		waitUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void anEmptyFieldAsksForAPartInsteadOfSearching() {
		SearchByPartActivity search = Robolectric.buildActivity(SearchByPartActivity.class).setup().get();
		search.findViewById(R.id.btnSearchAtByPart).performClick();
		assertEquals("Part Name or # is Empty", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void aRowOpensItsDrawingAndItsDetails() {
		SearchResultActivity results = searchFor("tip");
		ListView list = results.getListView();
		View first = list.getAdapter().getView(0, null, list);
		first.findViewById(R.id.btnDrawing).performClick();
		Intent drawing = shadowOf(results).getNextStartedActivity();
		assertEquals(DrawaingActivity.class.getName(), drawing.getComponent().getClassName());
		assertEquals("http://partsvendor.example/part/p255-gun.png", DrawaingActivity.url);
		View nozzle = searchFor("nozzle").getListView().getAdapter().getView(0, null, list);
		assertEquals(View.GONE, nozzle.findViewById(R.id.btnDrawing).getVisibility());

		View second = list.getAdapter().getView(1, null, list);
		list.performItemClick(second, 1, 1);
		Intent details = shadowOf(results).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("000067", DetailsActivity.searchItem.datitemid);
	}

	@Test
	public void viewListAndSendListUseTheSavedList() {
		SearchResultActivity results = searchFor("collet");
		new MyListDBManager(results).insert(results.searchItems.get(0));
		results.findViewById(R.id.BtnViewListAtSearchResult).performClick();
		assertEquals(MyListActivity.class.getName(), startedClass(results));

		results.findViewById(R.id.btnSendListAtSearchResult).performClick();
		Intent chooser = shadowOf(results).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("\n1. Collet 1/16, 10N22, Dynasty%20210, http://partsvendor.example/part/collet.png",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theHelpOverlayShowsOnTheFirstVisitAndWithTheInfoButton() {
		SearchResultActivity first = searchFor("tip");
		ViewGroup layout = first.findViewById(R.id.MainLayout);
		int withoutOverlay = 7;
		assertEquals(withoutOverlay + 1, layout.getChildCount());
		layout.getChildAt(withoutOverlay).performClick();
		assertEquals(withoutOverlay, layout.getChildCount());

		ViewGroup again = searchFor("tip").findViewById(R.id.MainLayout);
		assertEquals(withoutOverlay, again.getChildCount());
		again.findViewById(R.id.btnInfoAtSearchResult).performClick();
		assertEquals(withoutOverlay + 1, again.getChildCount());
	}

	@Test
	public void noResultShowsAnAlertWhoseOkClosesTheScreen() {
		SearchResultActivity results = searchFor("no-such-part");
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("No Results Found.", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(results.isFinishing());

		SearchResultActivity.itemUrl = "http://www.parts-catalog.example/webapi/request.cfm?cmd=none";
		assertTrue(opened(SearchResultActivity.class, new Intent()).searchItems.isEmpty());
		assertEquals("No Results Found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void noNetworkShowsAnAlert() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SearchResultActivity.itemUrl = "http://www.parts-catalog.example/webapi/request.cfm?cmd=search&pn=tip";
		Robolectric.buildActivity(SearchResultActivity.class).setup();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Please check internet connection.", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void theDrawingViewerLoadsItsUrlUnderItsTitle() {
		SearchResultActivity results = searchFor("KP2744");
		ListView list = results.getListView();
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnDrawing).performClick();
		DrawaingActivity viewer = Robolectric.buildActivity(DrawaingActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
		assertEquals("http://partsvendor.example/part/p255-gun.png", shadowOf((WebView) viewer.findViewById(R.id.wvAtDrawing)).getLastLoadedUrl());
		assertEquals("Drawing", ((TextView) viewer.findViewById(R.id.tvTitleAtDrawing)).getText().toString());
		viewer.findViewById(R.id.btnBackAtDrawing).performClick();
		assertTrue(viewer.isFinishing());

		Intent partImage = new Intent().putExtra("title", "Part Image");
		DrawaingActivity titled = Robolectric.buildActivity(DrawaingActivity.class, partImage).setup().get();
		assertEquals("Part Image", ((TextView) titled.findViewById(R.id.tvTitleAtDrawing)).getText().toString());
		titled.findViewById(R.id.btnMainAtDrawing).performClick();
		Intent home = shadowOf(titled).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
	}
}
