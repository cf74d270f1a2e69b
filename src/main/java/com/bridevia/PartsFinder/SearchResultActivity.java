/*
 * Shows the parts returned by a search as a list. onCreate wires the buttons and, if the device is
 * online, starts DownloadSearchItems, which fetches the JSON at the static itemUrl on a background
 * thread, wraps it as {result:...} and parses it with Gson into searchItems. onPostExecute sends
 * an empty message to mHandler. The handler dismisses the loading dialog and either reports that
 * nothing was found or, when the ShowDrawingFileAtSearchResult preference is 1 and the first part
 * has a drawing, adds that drawing as a list header before setting the adapter. Tapping a row
 * hands the chosen part to DetailsActivity through static fields.
 */
package com.bridevia.PartsFinder;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SearchResultActivity extends ListActivity {
	/**
	 * Must hold the search address before onCreate runs; doInBackground reads it once, and
	 * onCreate also logs it at start.
	 */
	protected static String itemUrl ="";
	protected static final ViewGroup Relativelayout = null;
	/**
	 * Filled on the background thread by doInBackground and read on the main thread by mHandler
	 * and onListItemClick; it stays null until the download finishes.
	 */
	public List<Parts> searchItems;
	private Handler mHandler;
	public ImageLoader imageLoader;
	private TextView tvLoading;
	
	/**
	 * Filled from MyListDBManager only when Send List is tapped, and generateMyList reads it, so
	 * it must be loaded before that call.
	 */
	private ArrayList<Parts> myItems; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		Log.e("URL", "" + itemUrl);
		tvLoading = (TextView)findViewById(R.id.tvLoading);
		tvLoading.setVisibility(View.GONE);
		
		// ProgressDialog.show already displays the dialog, so the following show() call has no
		// further effect. It is dismissed when mHandler gets the download result, or at once when
		// the device is offline.
		final ProgressDialog dialogLoading = ProgressDialog.show(this, "","Loading. Please wait...", true);
		dialogLoading.show();
		Button btnBack = (Button) findViewById(R.id.btnBackAtSearchResult);
		btnBack.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		Button btnMain = (Button) findViewById(R.id.btnMainAtSearchResult);
		btnMain.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent i=new Intent(SearchResultActivity.this,HomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		final Button btnViewList = (Button) findViewById(R.id.BtnViewListAtSearchResult);
		btnViewList.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(SearchResultActivity.this,MyListActivity.class));
			}
		});
		Button btnSendList = (Button) findViewById(R.id.btnSendListAtSearchResult);
		btnSendList.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				
				// The saved list is loaded afresh on each tap, so the mail matches the list as it
				// is now.
				MyListDBManager mgr = new MyListDBManager(SearchResultActivity.this);
				myItems =  mgr.getParts();
				
				String msgBody = generateMyList();
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		        emailIntent.setType("text/plain");
		        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
		        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Parts List");
		        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msgBody);
		        
		        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}
		});
		
		
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.MainLayout);
		
		
		Button btnInfo = (Button) findViewById(R.id.btnInfoAtSearchResult);
		btnInfo.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{

				final ImageView imgvew = new ImageView(SearchResultActivity.this);
				imgvew.setBackgroundResource(R.drawable.overlay_at_searchresult_0);
				// The margins below place the overlay for each screen density; any density other
				// than low, medium or high leaves both margins at 0, while medium, for example,
				// gives left 6 and top 48.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				
				// To get the resolution of Device
				DisplayMetrics metrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(metrics);
		         
		        switch(metrics.densityDpi){
		            case DisplayMetrics.DENSITY_LOW:
		                //DENSITY_LOW=QVGA
		            	params.leftMargin = 1;
		    			params.topMargin = 36;
		                break;
		            case DisplayMetrics.DENSITY_MEDIUM:
		                //DENSITY_MEDIUM=HVGA
		            	params.leftMargin = 6;
		    			params.topMargin = 48;
		                break;
		            case DisplayMetrics.DENSITY_HIGH:
		                //DENSITY_HIGH=WVGA
		            	params.leftMargin = 10;
		    			params.topMargin = 72;
		                break;
		        }
				// The overlay stays on top of the layout until it is itself tapped, which removes
				// it.
				layout.addView(imgvew,params);
				
				imgvew.setOnClickListener(new OnClickListener() 
				{
					
					@Override
					public void onClick(View v) 
					{
						
						layout.removeView(imgvew);
					}
				});
				
				
			}
		});
		
		
		
		
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dialogLoading.dismiss();
				tvLoading.setVisibility(View.GONE);
				// The adapter is built before the empty check, so in the empty case it is still
				// set on the list below, behind the dialog.
				SearchListAdapter adapter = new SearchListAdapter(SearchResultActivity.this , R.layout.search_child, searchItems);
				if(searchItems.isEmpty()){
					AlertDialog alertDialog = new AlertDialog.Builder(SearchResultActivity.this).create();
					alertDialog.setTitle("Parts Finder");
					alertDialog.setMessage("No Results Found.");
					// Closing this dialog also finishes the activity, returning to the previous
					// screen.
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					alertDialog.setIcon(R.drawable.icon);
					alertDialog.show();
				}else{
					SharedPreferences prefs = getSharedPreferences(
							"MyPrefs", MODE_PRIVATE);
					// Defaults to 3 when unset, so the drawing header appears only when the
					// preference has been stored as 1.
					int showImg=prefs.getInt("ShowDrawingFileAtSearchResult",3);
					if(showImg==1){
					
					imageLoader = new ImageLoader(SearchResultActivity.this);
				  ListView lv=  (ListView) findViewById(android.R.id.list);
				  ImageView imgVew=new ImageView(SearchResultActivity.this);
				  imgVew.setBackgroundColor(Color.WHITE);
				  DisplayMetrics metrics = new DisplayMetrics();
			        getWindowManager().getDefaultDisplay().getMetrics(metrics);
			         
			        // Any density not listed keeps the view's default minimum height.
			        switch(metrics.densityDpi){
			            case DisplayMetrics.DENSITY_LOW:
			                //DENSITY_LOW=QVGA
			                imgVew.setMinimumHeight(125);
			                break;
			            case DisplayMetrics.DENSITY_MEDIUM:
			                //DENSITY_MEDIUM=HVGA
			                imgVew.setMinimumHeight(150);
			                break;
			            case DisplayMetrics.DENSITY_HIGH:
			                //DENSITY_HIGH=WVGA
			                imgVew.setMinimumHeight(240);
			                break;
			        }
			        
			        
				 
				  
				  
				  
				  // Only the first part's drawing is shown, as a single header for the whole list.
				  Parts prts=searchItems.get(0);
				  Log.e("test", prts.datdrawingfile);
				  // An empty path adds no header at all, so the list starts directly with the
				  // parts.
				  if(prts.datdrawingfile.length()>0){
				  imgVew.setImageBitmap(imageLoader.getBitmap(prts.datdrawingfile));
				  imgVew.setOnClickListener(new OnClickListener() {
				    @Override
				    public void onClick(View v) {
				    	// The first item is read again at tap time rather than captured when the
				    	// header was built.
				    	Parts prts=searchItems.get(0); 
					    if(!prts.datdrawingfile.equals("")){
				        // DrawaingActivity takes its address through a static field, so it is set
				        // before the activity starts.
				        DrawaingActivity.url =prts.datdrawingfile;
				        Intent i=new Intent(SearchResultActivity.this,DrawaingActivity.class);
				        i.putExtra("title","Drawing");
				        startActivity(i);
				        }	
				    }
				});
				      
				
				  // The header is added before setAdapter below; on older Android versions, adding
				  // a header after the adapter is set throws.
				  lv.addHeaderView(imgVew);
				  
				  }
				  
					}
				}
				getListView().setAdapter(adapter);
			}
		};
		
		// Only the online branch starts the download; offline, the handler never runs and the
		// activity ends when the alert is dismissed.
		if (AttcHelper.isOnline(getApplicationContext())) 
		{
			
			// The URL array is empty because doInBackground reads itemUrl directly.
			new DownloadSearchItems().execute(new URL[] {});

		}
		else 
		{
			dialogLoading.dismiss();
			AlertDialog alertDialog = new AlertDialog.Builder(SearchResultActivity.this).create();
			alertDialog.setTitle("Parts Finder");
			alertDialog.setMessage("Please check internet connection.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alertDialog.setIcon(R.drawable.icon);
			alertDialog.show();
		}
		
		// getPreferences gives a file private to this activity, separate from MyPrefs, so the
		// overlay flag is kept just for this screen.
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		int overlay=preferences.getInt("overlay", 0);
		// On the first visit the info overlay is shown automatically, then the flag is saved as 1
		// so later visits skip it.
		if(overlay==0){
			btnInfo.performClick();
			editor.putInt("overlay", 1);
			editor.commit();
		
	    	
	    
		}	
		
	}
	
	/**
	 * Builds a numbered plain-text list with a newline before each entry. Two parts give a
	 * newline, then "1. " and the first part's desc, item id, system title and image joined by ",
	 * ", then a newline and "2. " with the second part. An empty list gives an empty string.
	 */
	protected String generateMyList() {
		
		int i =1;
		String rString="";
		for(Parts p:myItems)
		{
			String itemString="\n"+i+". "+p.datdesc +", "+p.datitemid+", " +p.datsystitle+", "+p.parimage;
			rString=rString+itemString;
			i++;
		}
		
		return rString;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The row's image view is looked up so that its loaded drawable can be reused by
		// DetailsActivity.
		ImageView iv = (ImageView) v.findViewById(R.id.imageAtSearchChild);
	    
		 
	    // The clicked row's drawable is passed on only when the drawing path is not that bare base
	    // address, which points at no real file. The id is used as a position: with the drawing
	    // header, ListView's header adapter still gives each row the id of its own position.
	    if(!searchItems.get((int)id).datdrawingfile.equalsIgnoreCase("http://parts-vendor.example/part/")){
	    	DetailsActivity.searchItemBitmap = iv.getDrawable();
	    }
	    // DetailsActivity receives the part through a static field, so it is set before
	    // startActivity.
	    DetailsActivity.searchItem = searchItems.get((int)id);
		Intent i = new Intent(this, DetailsActivity.class);
		startActivity(i);
	}
	
	/**
	 * Returns the response body stream for a 200 reply, or null for any other status or an I/O
	 * error; convertStreamToString turns null into an empty list.
	 */
	private InputStream retrieveStream(String url) 
	{
		InputStream stream = null;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		try {
			
			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				
				Log.w(getClass().getSimpleName(), "Error " + statusCode
						+ " for URL " + url);
				
			} 
			else 
			{
				HttpEntity getResponseEntity = getResponse.getEntity();
				stream = getResponseEntity.getContent();
			}
		} 
		catch (IOException e) 
		{
			// Aborting releases the connection held by the failed request.
			getRequest.abort();
			Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
		} 
		return stream;
	}
	
	/**
	 * A null stream gives "[]", an empty list, and not an exception. The stream is always closed
	 * once reading starts, even on a read error.
	 */
	public String convertStreamToString(InputStream is) throws IOException {
	    if (is != null) {
	        Writer writer = new StringWriter();

	        char[] buffer = new char[1024];
	        try {
	            Reader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
	            int n;
	            while ((n = reader.read(buffer)) != -1) {
	                writer.write(buffer, 0, n);
	            }
	        } finally {
	            is.close();
	        }
	        return writer.toString();
	    } else {
	        return "[]";
	    }
	}

	
	private class DownloadSearchItems extends AsyncTask<URL, Integer, Long> 
	{
		
		protected Long doInBackground(URL... params) 
		{
			
			InputStream source = retrieveStream(itemUrl);
			Gson gson = new Gson();
			// This default is used if reading throws; Gson then parses it to an empty result list.
			String rString = "{result:[]}" ;
			try {
				// The server body is a bare JSON array; wrapping it under result lets Gson map it
				// onto SearchResponse.result.
				rString = "{result:"+convertStreamToString(source)+"}";
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed download leaves an empty result, so handleMessage says that nothing was
			// found.
			SearchResponse response = gson.fromJson(rString, SearchResponse.class);
			searchItems = response.result;
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground, and the message makes mHandler build the
		 * list there.
		 */
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			
			mHandler.sendEmptyMessage(0);

		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			
		}
	}

	
	
}
