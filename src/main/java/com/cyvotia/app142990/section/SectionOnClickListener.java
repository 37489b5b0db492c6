/*
 * Handles a tap on a section row. It closes the sliding drawer if the activity has one and
 * refreshes the ad when an ad view was given. It then navigates through the history system to the
 * section's URL, using a view code looked up from the section's type.
 */
package com.cyvotia.app142990.section;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener {

	private BaseActivity source;
	private List<Section> sections;
	private View ad;
	
	public SectionOnClickListener(BaseActivity source, View ad) {
		this.source = source;
		this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
		this.ad = ad;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		SlidingDrawer drawer=(SlidingDrawer)this.source.findViewById(R.id.slider);
		if(drawer != null){
			drawer.close();
		}
		if(ad != null){
			SystemManager.getInstance().getAdSystem().triggerUpdate(source, ad, SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
		}
		
		// The position indexes this listener's own copy of the sections, so that copy must list
		// them in the same order as the adapter's copy.
		Section section = sections.get(position);
		
		int code = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
		
		SystemManager.getInstance().getHistorySystem().go(this.source, section.getUrl(),section.getSectionName(), code);
	}

}
