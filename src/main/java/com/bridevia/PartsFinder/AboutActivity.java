package com.bridevia.PartsFinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/*
 * About screen of the parts finder, opened from the home screen.
 */
public class AboutActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		Button btnBack = (Button) findViewById(R.id.btnbackAtAbout);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
		Button btnMain = (Button) findViewById(R.id.btnMainAtAbout);
		btnMain.setOnClickListener(new View.OnClickListener()
		{ 
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(AboutActivity.this,HomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}});
	}
}
