/*
 * Turns a typed part name or number into a URL-encoded catalog search URL and opens the results
 * screen. It stores 0 under the drawing preference before doing so. An empty field shows a toast
 * instead.
 */
package com.bridevia.PartsFinder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchByPartActivity extends Activity {

	private EditText txtPartNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_by_part);
				
		Button btnBack=(Button)findViewById(R.id.btnBackAtByPart);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		Button btnMain=(Button)findViewById(R.id.btnMainAtByPart);
		btnMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		txtPartNo=(EditText)findViewById(R.id.txtSearchAtByPart);
		
		Button btnSearch=(Button)findViewById(R.id.btnSearchAtByPart);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a field with no characters at all is refused; a field of only spaces
				// passes.
				if(!txtPartNo.getText().toString().equalsIgnoreCase("")){
					//Set Drawing Settings;
					SharedPreferences settings=getSharedPreferences("MyPrefs", MODE_PRIVATE);
					SharedPreferences.Editor editor=settings.edit();
					// 0 here, versus 1 from the manufacturer search under the same key.
					editor.putInt("ShowDrawingFileAtSearchResult", 0);
					editor.commit();
					
					String strUrl=txtPartNo.getText().toString();
					try {
						// Makes the text safe as the pn parameter; for example, "brake pad"
						// becomes "brake+pad".
						strUrl=URLEncoder.encode(strUrl,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					SearchResultActivity.itemUrl="http://www.parts-catalog.example/webapi/request.cfm?cmd=search&pn="+strUrl;
					Intent i=new Intent(SearchByPartActivity.this,SearchResultActivity.class);
					startActivity(i);
				}else{
					Toast.makeText(getApplicationContext(), "Part Name or # is Empty", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
