package com.bridevia.PartsFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesActivityTest {
	private static ResourcesActivity open() {
		return Robolectric.buildActivity(ResourcesActivity.class).setup().get();
	}

	@Test
	public void eachVideoButtonOpensItsVideo() {
		ResourcesActivity resources = open();
		int[] buttons = { R.id.btnYtPlasma, R.id.btnYtMigCable, R.id.btnYtTigCable, R.id.btnYtMigWeld, R.id.btnYtMigGun, R.id.btnYtBasicArc };
		String[] videos = { "dWc60MhOixY", "4jcldN3jz9w", "3LVwyu7P7yo", "q4qONylrDAY", "1lNfIhMT7TA", "QAthdOs6gPA" };
		for (int i = 0; i < buttons.length; i++) {
			resources.findViewById(buttons[i]).performClick();
			Intent video = shadowOf(resources).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, video.getAction());
			assertEquals("http://www.youtube.com/watch?v=" + videos[i], video.getDataString());
		}
	}

	private static void assertTab(ResourcesActivity resources, int videosBackground, int basicsBackground, int videos, int basics) {
		assertEquals(videosBackground, shadowOf(resources.findViewById(R.id.btnVideoAtResources).getBackground()).getCreatedFromResId());
		assertEquals(basicsBackground, shadowOf(resources.findViewById(R.id.btnBasicsAtResources).getBackground()).getCreatedFromResId());
		assertEquals(videos, resources.findViewById(R.id.scrollViewVideos).getVisibility());
		assertEquals(basics, resources.findViewById(R.id.scrollViewBasics).getVisibility());
	}

	@Test
	public void eachTabShowsItsListAndMarksItselfActive() {
		ResourcesActivity resources = open();
		resources.findViewById(R.id.btnBasicsAtResources).performClick();
		assertTab(resources, R.drawable.btn_video_1, R.drawable.btn_basics_0, View.INVISIBLE, View.VISIBLE);
		resources.findViewById(R.id.btnVideoAtResources).performClick();
		assertTab(resources, R.drawable.btn_video_0, R.drawable.btn_basics_1, View.VISIBLE, View.INVISIBLE);
	}

	@Test
	public void theTitleUsesTheAssetFontAndBackAndMainClose() {
		ResourcesActivity resources = open();
		TextView title = resources.findViewById(R.id.topbar_resources);
		assertEquals("Helvetica_Cyrillic_Bold.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
		resources.findViewById(R.id.btnbackAtResources).performClick();
		assertTrue(resources.isFinishing());
		ResourcesActivity other = open();
		other.findViewById(R.id.btnMainAtResources).performClick();
		assertTrue(other.isFinishing());
	}
}
