/*
 * Shows a resources screen with two tabs, a list of video buttons and a basics page, switched by
 * toggling which ScrollView is visible. Each video button passes a fixed web URL to
 * playYoutubeVideo. That method fires an ACTION_VIEW intent, so the system chooses an app or
 * browser to open it. The back and main buttons both only call finish, returning to whatever
 * activity started this one.
 */
package com.bridevia.PartsFinder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

public class ResourcesActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resources);
		
		Button btnBack=(Button)findViewById(R.id.btnbackAtResources);
		btnBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		// The main button does exactly what back does: it closes this screen and starts nothing
		// new.
		Button btnMain=(Button)findViewById(R.id.btnMainAtResources);
		btnMain.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		
		// The six video handlers differ only in the fixed URL each one passes.
		Button btnPlasma=(Button)findViewById(R.id.btnYtPlasma);
		btnPlasma.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				playYoutubeVideo("http://www.youtube.com/watch?v=dWc60MhOixY");
			}
		});	
		
		Button btnMigCable=(Button)findViewById(R.id.btnYtMigCable);
		btnMigCable.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				playYoutubeVideo("http://www.youtube.com/watch?v=4jcldN3jz9w");
			}
		});	
		
		
		Button btnTig=(Button)findViewById(R.id.btnYtTigCable);
		btnTig.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				playYoutubeVideo("http://www.youtube.com/watch?v=3LVwyu7P7yo");
			}
		});	

		
		Button btnMigWeld=(Button)findViewById(R.id.btnYtMigWeld);
		btnMigWeld.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				playYoutubeVideo("http://www.youtube.com/watch?v=q4qONylrDAY");
			}
		});	
		
		

		Button btnMigGun=(Button)findViewById(R.id.btnYtMigGun);
		btnMigGun.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				playYoutubeVideo("http://www.youtube.com/watch?v=1lNfIhMT7TA");
			}
		});	
		
		Button btnBasic=(Button)findViewById(R.id.btnYtBasicArc);
		btnBasic.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				playYoutubeVideo("http://www.youtube.com/watch?v=QAthdOs6gPA");
			}
		});	
		
		// These views are final so the anonymous listeners below can capture them.
		final Button btnVideos=(Button)findViewById(R.id.btnVideoAtResources);
		final Button btnBasics=(Button)findViewById(R.id.btnBasicsAtResources);
		final ScrollView scrollViewVideos=(ScrollView)findViewById(R.id.scrollViewVideos);
		final ScrollView scrollViewBasics=(ScrollView)findViewById(R.id.scrollViewBasics);
		// The two tabs mirror each other. The chosen tab gets its _0 background and the other its
		// _1, and only the chosen tab's ScrollView is VISIBLE. INVISIBLE still keeps the hidden
		// view's layout space.
		btnVideos.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				btnVideos.setBackgroundResource(R.drawable.btn_video_0);		
				btnBasics.setBackgroundResource(R.drawable.btn_basics_1);
				scrollViewVideos.setVisibility(View.VISIBLE);
				scrollViewBasics.setVisibility(View.INVISIBLE);
			}
		});
		btnBasics.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				btnVideos.setBackgroundResource(R.drawable.btn_video_1);		
				btnBasics.setBackgroundResource(R.drawable.btn_basics_0);
				scrollViewVideos.setVisibility(View.INVISIBLE);
				scrollViewBasics.setVisibility(View.VISIBLE);
			}
		});
		
		TextView tv=(TextView)findViewById(R.id.topbar_resources);
		// The top bar title uses a font bundled in assets, and it is loaded again on each
		// onCreate.
		Typeface font = Typeface.createFromAsset(getAssets(), "Helvetica_Cyrillic_Bold.ttf");
    	tv.setTypeface(font);
	}
	protected void playYoutubeVideo(String str) 
	{
		// Uri.parse does not validate the string. startActivity throws ActivityNotFoundException
		// when no installed app handles the URL.
		Intent intent=new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(str));
    	startActivity(intent);		
	}
}
