/*
 * Displays the page or image at the static url in a WebView with built-in zoom, using a starting
 * scale chosen by screen density. Callers assign url before starting this activity, and the
 * optional title extra sets the heading only when it is Part Image. Back closes the screen and the
 * main button returns to HomeActivity.
 */
package com.bridevia.PartsFinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/*
 * Shows a drawing or part image from a URL in a zoomable web view.
 */
public class DrawaingActivity extends Activity{
	/**
	 * Empty until a caller assigns it; loadUrl at the end of onCreate uses whatever value it holds
	 * at that moment.
	 */
	protected static String url = "";
	        
	@Override
	    protected void onCreate(Bundle savedInstanceState) 
			{
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.drawing);
		        
		        String title = getIntent().getStringExtra("title");
		        TextView tvTitle = (TextView) findViewById(R.id.tvTitleAtDrawing);
		        // A missing extra gives null, which equalsIgnoreCase treats as unequal, so the
		        // layout's own heading stays.
		        if ("Part Image".equalsIgnoreCase(title))
		        tvTitle.setText(title);
		        
		        Button btnBack = (Button) findViewById(R.id.btnBackAtDrawing);
		     
		        btnBack.setOnClickListener(new View.OnClickListener()
		        {
		        public void onClick(View v) 
		        {
		          finish();
				}
			});
		        Button btnMain = (Button) findViewById(R.id.btnMainAtDrawing);
				btnMain.setOnClickListener(new View.OnClickListener()
				{ 
					@Override
					public void onClick(View v) 
					{
   						Intent i = new Intent(DrawaingActivity.this,HomeActivity.class);
   						// CLEAR_TOP removes the activities above an existing HomeActivity.
   						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);    								
						finish();
					}});
				
				WebView wv = (WebView) findViewById(R.id.wvAtDrawing);
				wv.getSettings().setBuiltInZoomControls(true);
				// FAR starts zoomed out, and the user can zoom in with the built-in controls.
				wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				
				
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
				// setInitialScale takes a percentage: 80 on low, 110 on medium and 160 on high
				// density. Other densities keep the WebView default scale.
				switch(metrics.densityDpi){
		        case DisplayMetrics.DENSITY_LOW:
		        	wv.setInitialScale(80);
		            break;
		        case DisplayMetrics.DENSITY_MEDIUM:
		        	wv.setInitialScale(110);
		            break;
		        case DisplayMetrics.DENSITY_HIGH:
		        	wv.setInitialScale(160);
		            break;
		        }
				wv.loadUrl(url);
			}

			    
			}
