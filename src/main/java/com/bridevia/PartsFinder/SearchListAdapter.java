/*
 * Feeds a list of Parts into a list view. It inflates search_child rows and caches their child
 * views in a ViewHolder stored as the row's tag. Each row shows name, part number, type, a fixed
 * part-key placeholder and the URL-decoded system title labelled "Model". It also hands the image
 * URL to ImageLoader and shows a drawing button only when the part has a drawing file.
 */
package com.bridevia.PartsFinder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {
	public ImageLoader imageLoader;
	private final Context context;
	private final List<Parts> rows;
	
	public SearchListAdapter(Context context, int textViewResourceId,
			List<Parts> rows) {
		this.context = context;
		this.rows = rows;
				
		// One loader per adapter, shared by every row it binds.
		imageLoader=new ImageLoader(context);
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they change if rows are reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Parts row = rows.get(position);

		ViewHolder holder;
		
		View rowView = convertView;
		// With no view to reuse, a row is inflated and its views are looked up once; otherwise the
		// holder comes back from the tag.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.search_child, null);
			holder = new ViewHolder();
			
			holder.image=(ImageView) rowView.findViewById(R.id.imageAtSearchChild);
			holder.tvName=(TextView) rowView.findViewById(R.id.tvNameAtSearchChild);
			holder.tvPartNo=(TextView) rowView.findViewById(R.id.tvPartNoAtSearchChild);
			holder.tvType=(TextView) rowView.findViewById(R.id.tvTypeAtSearchChild);
			holder.tvPartKey=(TextView) rowView.findViewById(R.id.tvPartKeyAtSearchChild);
			holder.tvSystemTitle=(TextView) rowView.findViewById(R.id.tvSystemTitleAtSearchChild);
			holder.btnDrawing=(Button)rowView.findViewById(R.id.btnDrawing);
			
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		holder.tvName.setText("Name: "+row.datdesc);
		holder.tvPartNo.setText("Part#: "+row.datitemid);
		holder.tvType.setText("Type: "+row.dattypecode);
		holder.tvPartKey.setText("Part Key: ---");
		String ModelNo=null;
		try {
			// datsystitle arrives URL-encoded; for example, "X%20Y" displays as "Model: X Y".
			ModelNo=URLDecoder.decode(row.datsystitle,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		holder.tvSystemTitle.setText("Model: "+ModelNo.toString());
		
		// An empty drawing file hides the button, so that row has no way to open a drawing.
		if(row.datdrawingfile.equalsIgnoreCase("")){
			holder.btnDrawing.setVisibility(View.GONE);
		}else{
			// recycled rows may have the button hidden
			holder.btnDrawing.setVisibility(View.VISIBLE);
			// The file goes on the button's tag, and the listener reads it from the clicked view.
			holder.btnDrawing.setTag(""+row.datdrawingfile);
			holder.btnDrawing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					// The drawing screen takes its URL from a static field, which must be set
					// before the activity starts.
					DrawaingActivity.url=(String)arg0.getTag();
					
					context.startActivity(new Intent(context,DrawaingActivity.class));
				}
			});
		}
		
		// Tags the view with its image URL, so a late load can tell whether the recycled view
		// still wants that image.
		holder.image.setTag(row.parimage);
		imageLoader.DisplayImage(row.parimage, holder.image);
		
		return rowView;
	}

	public static class ViewHolder {
		public ImageView image;
		public TextView tvName;
		public TextView tvPartNo;
		public TextView tvType;
		public TextView tvPartKey;
		public TextView tvSystemTitle;
		public Button btnDrawing;
	}

}
