package com.bridevia.PartsFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Steps through the app's own screens, shared by the tests. */
final class AppSteps {
	/** Runs the main looper until done holds, for the app's AsyncTasks and image loads. */
	static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** The class name of the screen that the activity started last. */
	static String startedClass(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Types text in the part-number search and opens the results screen that it starts. */
	static SearchResultActivity searchFor(String text) {
		SearchByPartActivity search = Robolectric.buildActivity(SearchByPartActivity.class).setup().get();
		((EditText) search.findViewById(R.id.txtSearchAtByPart)).setText(text);
		search.findViewById(R.id.btnSearchAtByPart).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		return opened(SearchResultActivity.class, next);
	}

	/** Taps a row of the results, as the list does, and opens the details that it starts. */
	static DetailsActivity openRow(SearchResultActivity results, int position) {
		ListView list = results.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return opened(DetailsActivity.class, shadowOf(results).getNextStartedActivity());
	}

	/** Starts the screen that an intent names and waits until its list has an adapter, if it has one. */
	static <T extends android.app.Activity> T opened(Class<T> screen, Intent intent) {
		final T activity = Robolectric.buildActivity(screen, intent).setup().get();
		if (activity instanceof android.app.ListActivity)
			waitUntil(() -> ((android.app.ListActivity) activity).getListView().getAdapter() != null);
		return activity;
	}
}
