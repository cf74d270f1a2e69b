package com.bridevia.PartsFinder;

import static com.bridevia.PartsFinder.AppSteps.openRow;
import static com.bridevia.PartsFinder.AppSteps.opened;
import static com.bridevia.PartsFinder.AppSteps.searchFor;
import static com.bridevia.PartsFinder.AppSteps.startedClass;
import static com.bridevia.PartsFinder.AppSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import catalog.CatalogServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyListActivityTest {
	@BeforeClass
	public static void startCatalog() throws Exception {
		CatalogServer.start();
	}

	/** Saves the nozzle and the tip through the details screen and opens My List from it. */
	private static MyListActivity savedList() {
		openRow(searchFor("nozzle"), 0).findViewById(R.id.btnAddToMyList).performClick();
		DetailsActivity tip = openRow(searchFor("KP2744"), 0);
		tip.findViewById(R.id.btnAddToMyList).performClick();
		tip.findViewById(R.id.btnViewMyList).performClick();
		return opened(MyListActivity.class, shadowOf(tip).getNextStartedActivity());
	}

	@Test
	public void theSavedPartsShowByNameAndOpenTheirDrawingAndDetails() {
		MyListActivity myList = savedList();
		ListView list = myList.getListView();
		assertEquals(2, list.getAdapter().getCount());
		View tip = list.getAdapter().getView(0, null, list);
		assertEquals("Name: Contact Tip 0.035", ((TextView) tip.findViewById(R.id.tvNameAtMyLisChild)).getText().toString());
		assertEquals("Part#: KP2744-035", ((TextView) tip.findViewById(R.id.tvPartNoAtMyLisChild)).getText().toString());
		ImageView image = tip.findViewById(R.id.imageAtMyLisChild);
		waitUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
		View nozzle = list.getAdapter().getView(1, null, list);
		assertEquals(View.INVISIBLE, nozzle.findViewById(R.id.btnDrawingAtMyLisChild).getVisibility());
		View drawing = tip.findViewById(R.id.btnDrawingAtMyLisChild);
		assertEquals(View.VISIBLE, drawing.getVisibility());
		drawing.performClick();
		assertEquals(DrawaingActivity.class.getName(), startedClass(myList));
		assertEquals("http://partsvendor.example/part/p255-gun.png", DrawaingActivity.url);

		list.performItemClick(nozzle, 1, 1);
		assertEquals(DetailsActivity.class.getName(), startedClass(myList));
		assertEquals("KP2742-1-50R", DetailsActivity.searchItem.datitemid);
		assertEquals(0, myList.getSharedPreferences("MyPrefs", 0).getInt("ShowDrawingFileAtSearchResult", 3));
	}

	@Test
	public void trashDeletesARowAndSendListMailsWhatIsLeft() {
		MyListActivity myList = savedList();
		ListView list = myList.getListView();
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnTrashAtMyLisChild).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, new MyListDBManager(myList).getParts().size());
		myList.findViewById(R.id.btnSendMyList).performClick();
		Intent mail = shadowOf(myList).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("\n1. Gas Nozzle 1/2, KP2742-1-50R, Power%20MIG%20255, http://partsvendor.example/part/nozzle.png",
				mail.getStringExtra(Intent.EXTRA_TEXT));

		myList.findViewById(R.id.btnMainAtMyList).performClick();
		Intent home = shadowOf(myList).getNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		assertTrue(myList.isFinishing());
		MyListActivity other = opened(MyListActivity.class, new Intent());
		other.findViewById(R.id.btnBackAtMyList).performClick();
		assertTrue(other.isFinishing());
	}
}
