/*
 * Runs a three-step pick of system, then brand, then model from a web catalog, and then opens
 * search results for the chosen ids. Each AsyncTask downloads a JSON array and parses it with Gson
 * into an entity list plus a matching title list. On completion it sends a code to mHandler, which
 * opens the matching picker dialog. Picking a system starts the brand download, picking a brand
 * starts the model download, and picking a model clicks Search. One shared loading dialog shows
 * while each download runs and is hidden when a picker opens.
 */
package com.bridevia.PartsFinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SearchByManuActivity extends Activity {

	/**
	 * Codes placed in Message.arg1 by each download task, so the handler knows which picker to
	 * open next.
	 */
	int SYSTEM=101;
	int BRAND=102;
	int MODEL=103;
	String systems_url="http://www.parts-catalog.example/webapi/request.cfm?cmd=systemlist";
	/**
	 * The brand and model URLs end in "sysId=", so the picked id is appended directly; for
	 * example, brand_url+"7" ends in "sysId=7".
	 */
	String brand_url="http://www.parts-catalog.example/webapi/request.cfm?cmd=brandlist&sysId=";
	String model_url="http://www.parts-catalog.example/webapi/request.cfm?cmd=modellist&sysId=";
	
	/**
	 * Entity lists and title lists are index-aligned: title i comes from entry i, so a picker's
	 * item index selects the entry that supplies the id.
	 */
	public List<PartsSystems> systemsList;
	public List<Brands> brandList;
	public List<Models> modelList;
	List<String> systemTitle;
	List<String> brandTitle;
	public List<String> modelTitle;
	
	Handler mHandler;

	/**
	 * Ids taken from the picked entries: sysId from catid, and brandId and modelId from
	 * datgroupcode. All three go into the search URL.
	 */
	protected String sysId;
	protected String brandId;
	protected String modelId;
	
	public boolean isSystemsDownloaded;
	protected boolean isBrandsDownloaded;
	/**
	 * Set only after the model list arrives, so Search does nothing until a model picker has been
	 * offered.
	 */
	protected boolean isReadyToSearch=false;
	protected boolean isFirstTime=true;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_by_manu);
		
		// ProgressDialog.show already displays it. The same instance is shown again for each later
		// download and hidden whenever a picker opens.
		final ProgressDialog dialogLoading = ProgressDialog.show(SearchByManuActivity.this, "", 
                "Loading. Please wait...", true);
		
		Button btnBack=(Button)findViewById(R.id.btnBackAtByManu);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		Button btnMain=(Button)findViewById(R.id.btnMainAtByManu);
		btnMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		final Button btnSearch=(Button)findViewById(R.id.btnSearchAtByManu);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap on Search before the model download finishes does nothing.
				if(isReadyToSearch){
					//Set Drawing Settings;
					SharedPreferences settings=getSharedPreferences("MyPrefs", MODE_PRIVATE);
					SharedPreferences.Editor editor=settings.edit();
					// Stores 1 under this key; the part-number search stores 0 under the same key,
					// so the value records which screen started the last search.
					editor.putInt("ShowDrawingFileAtSearchResult", 1);
					editor.commit();
					
					// The target URL is passed through a static field, so it must be set before
					// startActivity.
					SearchResultActivity.itemUrl="http://www.parts-catalog.example/webapi/request.cfm?cmd=search&sysId="+sysId+"&brandId="+brandId+"&modId="+modelId;
					Intent i=new Intent(SearchByManuActivity.this,SearchResultActivity.class);
					startActivity(i);
				}
			}
		});
		
		dialogLoading.show();
		final Button btnSystemList=(Button)findViewById(R.id.btnSystemList1);
		btnSystemList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogLoading.hide();
				// Built from systemTitle at click time, so the picker reflects the last download
				// that had results. Before any such download the list is empty and the dialog has
				// no items.
				final CharSequence[] items=systemTitle.toArray(new CharSequence[systemTitle.size()]);
				AlertDialog.Builder builder =new AlertDialog.Builder(SearchByManuActivity.this);
				builder.setTitle("Pick a System");
				builder.setItems(items, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int item) {
						
						btnSystemList.setText(items[item].toString());
						
						// Relies on systemsList and systemTitle being in the same order. A
						// download with no results leaves both unchanged, so the index still
						// matches.
						sysId=systemsList.get(item).catid;
						dialog.cancel();
						
						// Covers the brand download; the handler hides it again by opening the
						// brand picker.
						dialogLoading.show();
						DownloadBrandInfo downloadBrandInfo = new DownloadBrandInfo();
						downloadBrandInfo.execute();
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		final Button btnBrandList=(Button)findViewById(R.id.btnBrandList);
		btnBrandList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogLoading.hide();
				final CharSequence[] items=brandTitle.toArray(new CharSequence[brandTitle.size()]);
				AlertDialog.Builder builder =new AlertDialog.Builder(SearchByManuActivity.this);
				builder.setTitle("Pick a Brand");
				builder.setItems(items, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int item) {
						
						btnBrandList.setText(items[item].toString());
						
						// brandId is raw here. DownloadModelInfo later replaces it with its
						// URL-encoded form, and the search URL then uses that form.
						brandId=brandList.get(item).datgroupcode;
						dialog.cancel();
						
						dialogLoading.show();
						DownloadModelInfo downloadModelInfo = new DownloadModelInfo();
						downloadModelInfo.execute();
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		final Button btnModelList=(Button)findViewById(R.id.btnModelList);
		btnModelList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogLoading.hide();
				final CharSequence[] items=modelTitle.toArray(new CharSequence[modelTitle.size()]);
				// Titles are URL-decoded for display only, and modelTitle keeps the encoded
				// strings; for example, "A%2FB" shows as "A/B".
				for(int i=0;i<items.length;i++){
					try {
						items[i]=URLDecoder.decode(items[i].toString(),"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				AlertDialog.Builder builder =new AlertDialog.Builder(SearchByManuActivity.this);
				builder.setTitle("Pick a Model");
				builder.setItems(items, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int item) {
						
						btnModelList.setText(items[item].toString());
						
						modelId=modelList.get(item).datgroupcode;
						dialog.cancel();
						
						// Picking a model goes straight to the search. isReadyToSearch is already
						// true, because the handler set it when the model list arrived.
						btnSearch.performClick();
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		// Created before the first download starts, so the background task and the pickers always
		// find a list.
		systemTitle=new ArrayList<String>();
		brandTitle=new ArrayList<String>();
		modelTitle=new ArrayList<String>();
		
		// mHandler is assigned after this call. onPostExecute runs later on the UI thread, only
		// after onCreate returns, so the handler is set by then.
		DownloadSystemInfo downloadSystemInfo = new DownloadSystemInfo();
		downloadSystemInfo.execute();
		
		//Tasks after task complete.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// dispatchMessage is called directly from onPostExecute, so this runs at once on
				// the UI thread and opens the next picker without a tap.
				if(msg.arg1==SYSTEM){//System info download complete.
					btnSystemList.performClick();
				}else if(msg.arg1==BRAND){
					btnBrandList.performClick();
				}else if(msg.arg1==MODEL){
					btnModelList.performClick();
					
					// Set after the picker is shown but before the user can pick from it, since a
					// pick arrives as a later UI event.
					isReadyToSearch=true;
				}
			}
		};
	}
	
	/**
	 * Returns null on a non-200 status or an I/O error; callers pass that on to
	 * convertStreamToString, which turns it into "[]".
	 */
	private InputStream retrieveStream(String url) {
		// A new client is made per call, and the caller reads the returned body, so the stream
		// stays open until convertStreamToString closes it.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		InputStream source =null;
		try {
			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK)
			{
				Log.w(getClass().getSimpleName(), "Error " + statusCode
						+ " for URL " + url);
				return null;
			}
			HttpEntity getResponseEntity = getResponse.getEntity();
			source=getResponseEntity.getContent();
		} catch (IOException e) {
			getRequest.abort();
			Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
		}

		return source;
	}
	
	/**
	 * Reads the whole stream as UTF-8 and closes it; null gives "[]", an empty list.
	 */
	public String convertStreamToString(InputStream is) throws IOException
	{
		if (is != null)
		{
			Writer writer = new StringWriter();

			// Reads up to 1024 chars at a time and appends each chunk until the reader returns -1
			// at the end of the stream.
			char[] buffer = new char[1024];
			try
			{
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1)
				{
					writer.write(buffer, 0, n);
				}
			}
			finally
			{
				// The stream is closed even if a read throws; the exception still reaches the
				// caller.
				is.close();
			}
			return writer.toString();
		}
		else
		{
			return "[]";
		}
	}
	
	private class DownloadSystemInfo extends AsyncTask<URL, Integer, Long> {

		protected Long doInBackground(URL... params)
		{
			Log.e("URL", " "+systems_url);
			InputStream source=retrieveStream(systems_url);
			Gson gson = new Gson();
			// Default kept if reading throws: an object with an empty result array.
			String rString = "{result:[]}";
			try
			{
				rString = convertStreamToString(source);
				// Wraps the bare JSON array so it parses into SystemsResponse.result; for example,
				// [{"catid":"5"}] becomes {result:[{"catid":"5"}]}.
				rString="{result:"+rString+"}";
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			
			// A failed download gives an empty list here.
			SystemsResponse response=gson.fromJson(rString, SystemsResponse.class);
		    List<PartsSystems> results = response.result;
		    // The old list and its titles are kept when the new list is empty, so the picker shows
		    // the previous ones and a pick still finds its entry.
		    if(results.size()!=0){
				systemsList=results;
				systemTitle.clear();
			}
			// Adds the titles of the new results. An empty result adds nothing, so the old titles
			// remain.
			for(PartsSystems result:results){
				systemTitle.add(result.cattitle);
			}
			return null;
		}

		protected void onPostExecute(Long result)
		{
			super.onPostExecute(result);
			Message msg=new Message();
			msg.arg1=SYSTEM;
			// Runs on the UI thread after doInBackground has filled the lists, so the picker
			// opened by the handler sees complete data.
			mHandler.dispatchMessage(msg);//////SystemInfo Downloaded
		}

		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
		}
	}
	
	private class DownloadBrandInfo extends AsyncTask<URL, Integer, Long> {

		protected Long doInBackground(URL... params)
		{
			Log.e("URL Brand", " "+model_url);
			// Uses the sysId set by the system pick that started this task.
			InputStream source=retrieveStream(brand_url+sysId);
			Gson gson = new Gson();
			String rString = "{result:[]}";
			try
			{
				rString = convertStreamToString(source);
				rString="{result:"+rString+"}";
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			
			BrandResponse response=gson.fromJson(rString, BrandResponse.class);
		    List<Brands> results = response.result;
		    if(results.size()!=0){
				brandList=results;
				brandTitle.clear();
			}
			for(Brands result:results){
				brandTitle.add(result.datcattitle);
			}
			return null;
		}

		protected void onPostExecute(Long result)
		{
			super.onPostExecute(result);
			isBrandsDownloaded=true;
			Message msg=new Message();
			msg.arg1=BRAND;
			mHandler.dispatchMessage(msg);//////BrandInfo Downloaded
		}

		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
		}
	}
	
	private class DownloadModelInfo extends AsyncTask<URL, Integer, Long> {

		protected Long doInBackground(URL... params)
		{
			try {
				// Encodes brandId in place so that characters such as spaces or '&' stay inside
				// the query; for example, "A B" becomes "A+B". The encoded value stays in brandId
				// for the search URL.
				brandId=URLEncoder.encode(brandId,"utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			Log.e("URL Model", " "+model_url+sysId+"&brandId="+brandId);
			InputStream source=retrieveStream(model_url+sysId+"&brandId="+brandId);
			Gson gson = new Gson();
			String rString = "{result:[]}";
			try
			{
				rString = convertStreamToString(source);
				rString="{result:"+rString+"}";
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			
			ModelResponse response=gson.fromJson(rString, ModelResponse.class);
		    List<Models> results = response.result;
		    if(results.size()!=0){
				modelList=results;
				modelTitle.clear();
			}
			for(Models result:results){
				modelTitle.add(result.model_name);
			}
			return null;
		}

		protected void onPostExecute(Long result)
		{
			super.onPostExecute(result);
			Message msg=new Message();
			msg.arg1=MODEL;
			mHandler.dispatchMessage(msg);//////ModelInfo Downloaded
		}

		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
		}
	}
}
