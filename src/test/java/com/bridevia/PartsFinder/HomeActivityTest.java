package com.bridevia.PartsFinder;

import static com.bridevia.PartsFinder.AppSteps.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void eachHomeButtonOpensItsScreen() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] buttons = { R.id.btnAbout, R.id.btnResources, R.id.btnMyList, R.id.btnSearchByManufacturar, R.id.btnSearchByPartNo };
		Class<?>[] screens = { AboutActivity.class, ResourcesActivity.class, MyListActivity.class, SearchByManuActivity.class, SearchByPartActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Button button = home.findViewById(buttons[i]);
			assertTrue(button.getText().length() > 0);
			button.performClick();
			assertEquals(screens[i].getName(), startedClass(home));
		}
	}

	@Test
	public void aboutShowsTheAppNameAndGoesBackOrHome() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ViewGroup content = about.findViewById(android.R.id.content);
		TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals("Parts Finder", name.getText().toString());
		about.findViewById(R.id.btnMainAtAbout).performClick();
		Intent home = shadowOf(about).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		assertTrue(about.isFinishing());

		Activity other = Robolectric.buildActivity(AboutActivity.class).setup().get();
		other.findViewById(R.id.btnbackAtAbout).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void theAppIconAndNameComeFromTheResources() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ApplicationInfo info = home.getApplicationInfo();
		assertEquals(R.drawable.icon, info.icon);
		assertNotNull(home.getDrawable(info.icon));
		assertEquals("Parts Finder", home.getString(info.labelRes));
	}
}
