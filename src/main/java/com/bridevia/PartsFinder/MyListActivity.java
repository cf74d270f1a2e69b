/*
 * Lists the saved parts from MyListDBManager through MyListAdapter and offers back, home and send
 * actions. The ArrayList from getParts is handed to the adapter, which keeps the same object, so
 * deletions made in the adapter shrink myItems too. This keeps row positions and the mailed body
 * in step. Tapping a row resets the ShowDrawingFileAtSearchResult preference, hands the part and
 * its image to DetailsActivity through static fields, and opens that screen.
 */
package com.bridevia.PartsFinder;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

/*
 * Shows the parts saved in the local database and lets the user send the list by mail.
 */

public class MyListActivity extends ListActivity{
	/**
	 * Same object as the adapter's rows; generateMyList and onListItemClick both read it.
	 */
	private ArrayList<Parts> myItems;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_list);
        Button btnBack = (Button) findViewById(R.id.btnBackAtMyList);// button to go back
        btnBack.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
              finish();
            }
          });
        
		Button btnMain = (Button) findViewById(R.id.btnMainAtMyList);// btn for go to the main page
		btnMain.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) 
			{
   				Intent i = new Intent(MyListActivity.this,HomeActivity.class);
   				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);    								
				finish();
			}});
		Button btnSendMyList =(Button) findViewById(R.id.btnSendMyList); //btn for send my list 
		btnSendMyList.setOnClickListener(new View.OnClickListener() { 
		@Override
		public void onClick(View v) 
		{    				
				// Built from myItems at click time, so parts deleted from the list are left out.
				String msgBody = generateMyList();    				
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Parts List");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msgBody);
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}});
        

		MyListDBManager mgr = new MyListDBManager(this);
		// Read once here; parts saved elsewhere later appear only when this screen is created
		// again.
		myItems = mgr.getParts();  // get the parts form db 	
    	MyListAdapter adapter = new MyListAdapter(MyListActivity.this, R.layout.mylist_child, myItems);
    	getListView().setAdapter(adapter);
				
	}
	/**
	 * Same format as DetailsActivity.generateMyList: a leading newline, then numbered lines of
	 * description, item id, system title and image URL.
	 */
	protected String generateMyList() {
    	int i = 1;
    	String rString="";
    	for (Parts p:myItems) 
    	{
			String itemString = "\n"+i+". "+p.datdesc+", "+p.datitemid+", "+p.datsystitle +", "+p.parimage;
			rString = rString + itemString;
			i++;
		}    	
    	return rString;
    }
	
	@Override  // opens the details of the tapped part
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE );
	    SharedPreferences.Editor editor = preferences.edit();
	    // Writing 0 makes the related-parts button in DetailsActivity start a new search instead
	    // of finishing.
	    editor.putInt("ShowDrawingFileAtSearchResult",0);
    	editor.commit();
    	super.onListItemClick(l, v, position, id);
    	
    	ImageView iv = (ImageView) v.findViewById(R.id.imageAtMyLisChild);
		// Passes on the drawable already shown in the tapped row.
		DetailsActivity.searchItemBitmap = iv.getDrawable();
		// position matches myItems because the adapter shows this same list.
		DetailsActivity.searchItem = myItems.get(position);
		Intent i = new Intent(this, DetailsActivity.class);
		startActivity(i);
    	
	}
	
}
