/*
 * Binds each saved part to a row inflated from mylist_child. Each row's child views are cached in
 * a ViewHolder stored as the row's tag, so recycled rows skip the lookups. Each bind fills the
 * text fields and attaches a delete handler that removes the part from the database and then from
 * the list. It shows a drawing button only for parts with a drawing file and starts the image load
 * through ImageLoader. The list is the caller's own object, so removals are visible to the caller.
 */
package com.bridevia.PartsFinder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MyListAdapter extends BaseAdapter 
{
	private final Context context;
	//The list is loaded from a database.
	private List<Parts> rows;
	public ImageLoader imageLoader; 

	/**
	 * Created once per inflated row and reused along with it.
	 */
	public static class ViewHolder {
		public ImageView image;
		public TextView tvName;
		public TextView tvPartNo;
		public TextView tvSystemTitle;
		public Button btnDelete;
		public Button btnDrawing;
	
	}
	
	
	
	
	/**
	 * Keeps the given list by reference and creates one ImageLoader shared by all rows.
	 */
	public MyListAdapter(Context context, int itemResId, List<Parts> items) 
	{
		super(); 
		this.context = context;
		this.rows = items;
		
		imageLoader=new ImageLoader(context);	
	}

	@Override
	public int getCount() {
		return rows.size();
	}
	
	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when an earlier row is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{  
		View rowView = convertView;
		final Parts row = rows.get(position);
		// Inflates only when there is no recycled view; otherwise the holder comes from the
		// existing tag.
		if (convertView == null) 
		{
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = vi.inflate(R.layout.mylist_child, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) rowView.findViewById(R.id.imageAtMyLisChild);
			viewHolder.tvName = (TextView) rowView.findViewById(R.id.tvNameAtMyLisChild);
			viewHolder.tvPartNo = (TextView) rowView.findViewById(R.id.tvPartNoAtMyLisChild);
			viewHolder.tvSystemTitle = (TextView) rowView.findViewById(R.id.tvSystemTitleAtMyLisChild);
			viewHolder.btnDelete = (Button) rowView.findViewById(R.id.btnTrashAtMyLisChild);
			viewHolder.btnDrawing = (Button) rowView.findViewById(R.id.btnDrawingAtMyLisChild);
			rowView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) rowView.getTag();
		
		holder.tvName.setText("Name: "+row.datdesc);
		holder.tvPartNo.setText("Part#: " +row.datitemid);
		holder.tvSystemTitle.setText("Model: " + row.datsystitle);
		// A new listener is set on each bind so it captures this row's part. The list entry is
		// removed only when delete returns a count above zero, and notifyDataSetChanged then
		// redraws the list.
		holder.btnDelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				MyListDBManager mgr = new MyListDBManager(context);
				int n = mgr.delete(row);
				if ( n>0 )
				{
					rows.remove(row);
					notifyDataSetChanged();
				}
			}});
		// Hidden on every bind so a recycled row does not keep a drawing button from an earlier
		// part; a part with a drawing shows it again.
		holder.btnDrawing.setVisibility(View.INVISIBLE);		
		// An empty drawing file leaves the button invisible; equalsIgnoreCase throws if
		// datdrawingfile is null.
		if(!row.datdrawingfile.equalsIgnoreCase(""))
		{
			holder.btnDrawing.setVisibility(View.VISIBLE);
			// The URL is carried in the tag and read back in the click handler.
			holder.btnDrawing.setTag(""+row.datdrawingfile);
			holder.btnDrawing.setOnClickListener(new View.OnClickListener(){
  				@Override
  				public void onClick(View v) 
  				{
  					DrawaingActivity.url = (String)v.getTag();
  					context.startActivity( new Intent(context,DrawaingActivity.class));
  				}});
		}		
		// The image view's tag holds the row's image URL while ImageLoader displays it.
		holder.image.setTag(row.parimage);
		imageLoader.DisplayImage(row.parimage, holder.image);
		return rowView;
	}
}
