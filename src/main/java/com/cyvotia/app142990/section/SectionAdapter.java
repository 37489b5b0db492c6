/*
 * Feeds the configured sections into a list view, with one inflated row per section showing its
 * name and an optional asset icon. The sections are copied once from the app config's map values
 * at construction, so later config changes are not shown. Row positions follow that map's
 * iteration order, and SectionOnClickListener relies on its own copy matching it.
 */
package com.cyvotia.app142990.section;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.config.Section;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.ui.ViewHolder;
import com.cyvotia.app142990.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private BaseActivity context;
	private List<Section> sections;
	
	public SectionAdapter(BaseActivity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, not a stable section identity.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new view is inflated and its child views are cached in a ViewHolder
		// tag only when none is passed in.
		if(view == null){
			view = inflater.inflate(R.layout.section_entry, null);
			holder= new ViewHolder();
			holder.imageView = (ImageView)view.findViewById(R.id.sectionIcon);
			holder.title = (TextView)view.findViewById(R.id.sectionName);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		Section section = sections.get(position);
		
		holder.title.setText(section.getSectionName());
		
		// Cleared first, so a recycled row shows no earlier section's icon when this one has none.
		holder.imageView.setImageBitmap(null);
		if(section.getIconPath() != null){
			InputStream is = null;
			// Icons are read synchronously from the assets folder under tabbar_images on each
			// bind; a failed load is logged and leaves the row without an icon.
			String name = "tabbar_images/"+section.getIconPath();
			try{
				is = context.getAssets().open(name);
				Bitmap b = ImageUtils.load(is);
				holder.imageView.setImageBitmap(b);
			}catch(IOException e){
				ErrorHandler.handleException(e);
			}finally{
				if(is != null){
					try{
						is.close();
					}catch(IOException e){
						ErrorHandler.handleException(e);
					}
				}
			}
		}
		view.setTag(holder);
		return view;
	}

}
