/*
 * Shows the home layout and attaches one click listener per button, each starting a separate
 * activity: about, resources, the saved list, search by manufacturer and search by part number. It
 * holds no state of its own. Other screens return here with FLAG_ACTIVITY_CLEAR_TOP, which removes
 * the activities stacked above it.
 */
package com.bridevia.PartsFinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

/*
 * Home screen of the parts finder; every section of the app is opened from here.
 */
public class HomeActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, which returns null otherwise.
        setContentView(R.layout.home);
        Log.e("HHHHHHHHHHHHHH","MMMMMMMMMMMMMMMMM");
        
        Button btnAbout =(Button) findViewById(R.id.btnAbout);
        btnAbout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Each listener starts its target on top of this screen without finishing it, so
				// Back returns here.
				startActivity(new Intent(HomeActivity.this,AboutActivity.class));
			}});
        
        Button btnResources =(Button) findViewById(R.id.btnResources);
        btnResources.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(HomeActivity.this,ResourcesActivity.class));
			}});
        
        Button btnMyList =(Button) findViewById(R.id.btnMyList);// opens the saved parts list
        btnMyList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(HomeActivity.this,MyListActivity.class));
			}});
        
        Button btnSearchByManufacturer =(Button) findViewById(R.id.btnSearchByManufacturar);// search by manufacturer
        btnSearchByManufacturer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(HomeActivity.this,SearchByManuActivity.class));
			}});
        
        Button btnSearchByPartNo =(Button) findViewById(R.id.btnSearchByPartNo);// search by part number
        btnSearchByPartNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(HomeActivity.this,SearchByPartActivity.class));
			}});
              
	}	
}
