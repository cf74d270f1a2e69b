/*
 * Shows one part, taken from the static searchItem that the caller sets before starting this
 * screen, and wires the buttons around it. Tapping the image or the zoom button passes the image
 * URL to DrawaingActivity through its static url field. The add button saves the part through
 * MyListDBManager, and the send button mails a body that generateMyList builds from the list
 * loaded in onCreate. The related-parts button reads the ShowDrawingFileAtSearchResult preference
 * and either closes this screen or starts SearchResultActivity with a model search. A help overlay
 * opens by itself on the first visit, which is tracked by the overlayAtDetail preference.
 */
package com.bridevia.PartsFinder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/*
 * Details activity of the parts finder: shows the selected part and lets the user
 * add it to the list, view or send the list, and search for related parts.
 */
public class DetailsActivity extends Activity 
{ 
	/**
	 * Set by MyListActivity from the tapped row's image view before this screen starts; onCreate
	 * here does not read it.
	 */
	public static Drawable searchItemBitmap ;// drawable of the selected part
	/**
	 * Must be non-null when onCreate runs, since every detail field and handler reads it directly.
	 */
	protected static Parts searchItem = null; // part whose details are shown
	/**
	 * Loaded at the end of onCreate and read only by generateMyList.
	 */
	private ArrayList<Parts> myItems;
	public ImageLoader imageLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        
        //***** Bottom Bar
        Button btnBack = (Button) findViewById(R.id.btnBackAtPartDetail);
        btnBack.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
              finish();//set for finish the detail activity
            }
          });
        
        	//these function finished the details activity and goes to the main activity from  btnMainAtPartDetail button
    		Button btnMain = (Button) findViewById(R.id.btnMainAtPartDetail);
    		btnMain.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
	   				Intent i = new Intent(DetailsActivity.this,HomeActivity.class);
	   				// CLEAR_TOP brings an existing HomeActivity forward and removes the activities
	   				// above it; finish also ends this one.
	   				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);    								
					finish();
				}});

    		//this function is used for research button or relatedpart button
			Button  btnRelatedPart=(Button)findViewById(R.id.btnRelatedParts);
			btnRelatedPart.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
					// Defaults to 3 when the key was never written, which takes the else branch.
					// MyListActivity writes 0 before opening details and this handler writes 1
					// before starting a search, so 1 is treated as having come from a search
					// result, and finishing returns there instead of stacking another search.
					int showDrawingFile =  preferences.getInt("ShowDrawingFileAtSearchResult", 3);									
					if (showDrawingFile == 1)//This condition performed for same search activity in search result
							finish();
					else
					{
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("ShowDrawingFileAtSearchResult",1);
			        	// commit writes synchronously, so the flag is stored before the search
			        	// activity starts.
			        	editor.commit();
			        	// The part's system title is sent as the modId parameter.
			        	String modId = searchItem.datsystitle;
			        	// The request goes through a static field, so it is set before
			        	// startActivity; only modId is filled, so a system title X ends the URL
			        	// with modId=X while sysId and brandId stay empty.
			        	SearchResultActivity.itemUrl="http://www.partsvendor.example/webapi/request.cfm?cmd=search&sysId=&brandId=&modId="+modId;   				
			        	Intent i = new Intent(DetailsActivity.this,SearchResultActivity.class);
			        	startActivity(i);	
					}
				}});
			

    		//***** Details
    		TextView tvPartName = (TextView) findViewById(R.id.tvPartName);
    		// Relies on the launching screen having set searchItem.
    		tvPartName.setText(searchItem.datdesc);
    		
    		TextView tvPartNo = (TextView) findViewById(R.id.tvPartNo);
    		tvPartNo.setText(searchItem.datitemid);
    		
    		TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
    		// pardesc holds HTML markup and is rendered through Html.fromHtml rather than shown as
    		// raw text.
    		tvDescription.setText(Html.fromHtml(searchItem.pardesc));
    		
    		TextView tvGas = (TextView) findViewById(R.id.tvGas);
    		tvGas.setText("GAS: "+searchItem.datgastype);
    		
    		TextView tvAmperage = (TextView) findViewById(R.id.tvAmperage);
    		tvAmperage.setText("AMPERAGE: "+searchItem.datamperage);
    		
    		TextView tvPackage = (TextView) findViewById(R.id.tvPackage);
    		tvPackage.setText("PACKET QTY: "+searchItem.datpkgsize);
    		
    		//this is for image viewer to display  the image here it download  the images 
    		imageLoader = new ImageLoader(this);
    		ImageView btnZoom = (ImageView) findViewById(R.id.btnImageZoom);
    		ImageView iv = (ImageView) findViewById(R.id.imageAtPartDetail);
    		// When the image URL equals exactly this fixed value, the app icon is shown and the
    		// zoom button is hidden; any other value is fetched as a bitmap. equals throws if
    		// parimage is null.
    		if(searchItem.parimage.equals("http://partsvendor.example/part/"))
    		{
    			btnZoom.setVisibility(View.GONE);
    			iv.setImageResource(R.drawable.icon);
    		}
    		else
    			iv.setImageBitmap(imageLoader.getBitmap(searchItem.parimage));// image loader
    		// With a non-empty URL, DrawaingActivity.url is assigned before the start, and the
    		// Part Image title extra is the one value DrawaingActivity shows as its heading.
    		iv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					String strPartImageText = searchItem.parimage;
					Log.e("My PartImage URL", strPartImageText);
					if(!strPartImageText.equals(""))
					{
							DrawaingActivity.url = searchItem.parimage;
							Intent i = new Intent(DetailsActivity.this,DrawaingActivity.class);
							i.putExtra("title", "Part Image");
							startActivity(i);	
					}
				}});
    		
    		// Same handler as the image tap, so both paths open the viewer in the same way.
    		btnZoom.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					String strPartImageText = searchItem.parimage;
					Log.e("My PartImage URL", strPartImageText);
					if(!strPartImageText.equals(""))
					{
							DrawaingActivity.url = searchItem.parimage;
							Intent i = new Intent(DetailsActivity.this,DrawaingActivity.class);
							i.putExtra("title", "Part Image");
							startActivity(i);	
					}
				}});
    		    		
    		//this is for put or save the searchitem into db item
    		Button btnAdd =(Button) findViewById(R.id.btnAddToMyList);
    		btnAdd.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) 
				{
	        		MyListDBManager mgr = new MyListDBManager(DetailsActivity.this);
	        		// The toasts treat 1 as added, 2 as already saved, and any other result as a
	        		// failure.
	        		int r = mgr.insert(searchItem);	
	        		if(r == 1)
	        			Toast.makeText(getApplicationContext(), "Part is added to your list", Toast.LENGTH_LONG).show();
	        		else if (r == 2)
	        			Toast.makeText(getApplicationContext(), "Part is already on your list", Toast.LENGTH_LONG).show();
	        		else 
	        			Toast.makeText(getApplicationContext(), "Error occured while adding part to your list", Toast.LENGTH_LONG).show();					
				}});
    		
    		Button btnView =(Button) findViewById(R.id.btnViewMyList);
    		btnView.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) 
				{    				
					startActivity(new Intent(DetailsActivity.this,MyListActivity.class));					
				}});
    		
    		Button btnSendList =(Button) findViewById(R.id.btnSendList);
    		btnSendList.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) 
				{    				
    				// The body comes from myItems as it was loaded in onCreate.
    				String msgBody = generateMyList();    				
    				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Parts List");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msgBody);
					// createChooser lets the user pick any app that handles a plain-text
					// ACTION_SEND.
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}});
    		
    		// Click handlers run only after onCreate returns, so myItems is filled before
    		// generateMyList can be called.
    		MyListDBManager mgr = new MyListDBManager(this);
    		myItems = mgr.getParts();
		
//***************** Set Overlays
    		
    		final RelativeLayout layout = (RelativeLayout)findViewById(R.id.MainLayoutAtDetail);
    		Button btnInfoAtDetail = (Button) findViewById(R.id.btnInfoAtDetail);		// shows the help overlay over the details page
    		btnInfoAtDetail.setOnClickListener(new View.OnClickListener() 
    		{
    			@Override
    			public void onClick(View v)
    			{	
    				// Each tap adds a new ImageView over the layout, and tapping that view removes
    				// it again.
    				final ImageView imgvew = new ImageView(DetailsActivity.this);
    				imgvew.setBackgroundResource(R.drawable.overlay_at_detail_0);
    				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    				
    				DisplayMetrics metrics = new DisplayMetrics();
    				getWindowManager().getDefaultDisplay().getMetrics(metrics);
    				// Margins are in pixels and depend on screen density: a medium-density screen
    				// places the overlay 6 px from the left and 48 px from the top, and densities
    				// not listed keep zero margins.
    				switch(metrics.densityDpi)
    				{
                    	case DisplayMetrics.DENSITY_LOW:			//  align the image left   and top 
                    		params.leftMargin=1;
                    		params.topMargin=36;
	                        break;
	                    case DisplayMetrics.DENSITY_MEDIUM:
	                    	params.leftMargin=6;
	                    	params.topMargin=48;
	                    	break;
	                    case DisplayMetrics.DENSITY_HIGH:
	                    	params.leftMargin=10;
	                    	params.topMargin=72;
	                    	break;
    				}
    				layout.addView(imgvew,params);
    				imgvew.setOnClickListener(new View.OnClickListener()
    				{
    					public void onClick(View v) 
    					{
    						layout.removeView(imgvew);
    					}});	
    			}});
    		
    	    SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE );
    	    SharedPreferences.Editor editor = preferences.edit();
    		// 0 is the default for a missing key, so the overlay opens only on the first visit;
    		// the flag is saved as 1 right after.
    		int overlay =  preferences.getInt("overlayAtDetail", 0);
    		if (overlay == 0)			//  show the overlay once, on the first visit
    		{ 
    			// performClick runs the info button's listener, so that listener must be attached
    			// before this point.
    			btnInfoAtDetail.performClick();
    			editor.putInt("overlayAtDetail",1);
	        	editor.commit();
    		}
	}
    
    /**
     * Each saved part becomes a numbered line of description, item id, system title and image URL;
     * two parts give a leading newline, the 1. line, a newline and the 2. line. An empty list
     * gives an empty string, and null fields print as null.
     */
    protected String generateMyList() 		// builds the mail body from the saved list
    {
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
}
