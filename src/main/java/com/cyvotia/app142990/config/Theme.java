package com.cyvotia.app142990.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app142990.R;

/**
 * Instances of the class describes the application's theme.
 * 
 *
 */
public class Theme {

	/**
	 * These defaults stay in place for any colour a loader does not set.
	 */
	private int headerBGColor = Color.WHITE;
	private int sectionHeaderBGColor = Color.WHITE;
	private int headerTitleColor = Color.BLACK;
	private int descriptionColor = Color.BLACK;
	private int descriptionTitleColor = Color.BLACK;
	/**
	 * The default uses hex form, while JSONConfigLoader writes "rgb(r,g,b)".
	 */
	private String descriptionTitleColorHTMLRGB = "#000000";
	private String headerImageUrl;
	private boolean hasHeader = false;

	/**
	 * @return the headerBGColor
	 */
	public final int getHeaderBGColor() {
		return headerBGColor;
	}

	/**
	 * @param headerBGColor the headerBGColor to set
	 */
	public final void setHeaderBGColor(int headerBGColor) {
		this.headerBGColor = headerBGColor;
	}

	/**
	 * @return the sectionHeaderBGColor
	 */
	public final int getSectionHeaderBGColor() {
		return sectionHeaderBGColor;
	}

	/**
	 * @param sectionHeaderBGColor the sectionHeaderBGColor to set
	 */
	public final void setSectionHeaderBGColor(int sectionHeaderBGColor) {
		this.sectionHeaderBGColor = sectionHeaderBGColor;
	}

	/**
	 * @return the headerTitleColor
	 */
	public final int getHeaderTitleColor() {
		return headerTitleColor;
	}

	/**
	 * @param headerTitleColor the headerTitleColor to set
	 */
	public final void setHeaderTitleColor(int headerTitleColor) {
		this.headerTitleColor = headerTitleColor;
	}
	
	/**
	 * @return the rowDescriptionColor
	 */
	public final int getDescriptionColor() {
		return descriptionColor;
	}

	/**
	 * @param rowDescriptionColor the rowDescriptionColor to set
	 */
	public final void setDescriptionColor(int rowDescriptionColor) {
		this.descriptionColor = rowDescriptionColor;
	}

	/**
	 * @return the rowTitleColor
	 */
	public final int getDescriptionTitleColor() {
		return descriptionTitleColor;
	}

	/**
	 * @param rowTitleColor the rowTitleColor to set
	 */
	public final void setDescriptionTitleColor(int rowTitleColor) {
		this.descriptionTitleColor = rowTitleColor;
	}

	/**
	 * @return the rowTitleColorHTMLRGB
	 */
	public final String getDescriptionTitleColorHTMLRGB() {
		return descriptionTitleColorHTMLRGB;
	}

	/**
	 * @param rowTitleColorHTMLRGB the rowTitleColorHTMLRGB to set
	 */
	public final void setDescriptionTitleColorHTMLRGB(
			String rowTitleColorHTMLRGB) {
		this.descriptionTitleColorHTMLRGB = rowTitleColorHTMLRGB;
	}

	/**
	 * @return the hasHeader
	 */
	public final boolean isHasHeader() {
		return hasHeader;
	}

	/**
	 * @param hasHeader the hasHeader to set
	 */
	public final void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	/**
	 * @return the headerImageUrl
	 */
	public final String getHeaderImageUrl() {
		return headerImageUrl;
	}
	
	/**
	 * @param headerImageUrl the headerImageUrl to set
	 */
	public final void setHeaderImageUrl(String headerImageUrl) {
		this.headerImageUrl = headerImageUrl;
	}

	/**
	 * This method applies the header properties of this theme on the given view
	 * by changing its visibility and setting the suitable values.
	 * 
	 * Because the outcome depends on many factors like the orientation of the
	 * screen or the availability of the image, the logic behind this method is
	 * quite complicated.
	 * 
	 * @param view
	 * @param appName
	 */
	public final void apply(final Activity view, final String appName) {
		// Get the required widgets
		final TextView titletext = (TextView)view.findViewById(R.id.titletext);
		// Both widgets must exist in the activity layout, or the calls below throw
		// NullPointerException.
		final ImageView titleimage = (ImageView)view.findViewById(R.id.titleimage);
        
		// Switch the elements accordingly
		if (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape always hides the header and goes fullscreen, whatever hasHeader is.
			titleimage.setVisibility(View.GONE);
            titletext.setVisibility(View.GONE);
            view.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (hasHeader) {
			titletext.setVisibility(View.GONE);
			// This shows the bundled drawable; headerImageUrl is not used here.
			titleimage.setImageResource(R.drawable.header);
            titleimage.setVisibility(View.VISIBLE);
		} else {
			titleimage.setVisibility(View.GONE);
			titletext.setVisibility(View.VISIBLE);
			
			// Set the text of the title widget
            titletext.setText(appName);
            
            // Set the background color
            titletext.setBackgroundColor(headerBGColor);
		}
	}

}
