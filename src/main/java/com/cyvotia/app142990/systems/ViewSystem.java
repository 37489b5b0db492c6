package com.cyvotia.app142990.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app142990.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Wraps the main ViewFlipper. The constants are child view ids inside it.
 */
public final class ViewSystem extends BaseSystem {

    public static final int FEED = R.id.feedview;
    public static final int FEED_ERROR = R.id.errorview;
    public static final int ALBUM = R.id.albumview;

    /**
     * The view shown while loading
     */
    public static final int LOADING = R.id.loaderview;

    private ViewFlipper flipper;

    /*
     * This map holds the mappings from section name to view id.
     * See the constants in the class for the ids
     */
    private static final Map<String, Integer> sectionMap = new TreeMap<String, Integer>();
    static {
        sectionMap.put("album", ALBUM);
        sectionMap.put("rss", FEED);
    }

    /**
     * The flipper is only set when ctx is an Activity whose layout has main_content_flipper.
     * Otherwise the show and get methods below fail on a null flipper.
     */
    @Override
    protected void doOnCreate(Context ctx) throws Exception {
        if (ctx instanceof Activity) {
            flipper = (ViewFlipper)((Activity)ctx).findViewById(R.id.main_content_flipper);
            if (flipper != null) {
                // register the animation on the flipper
                flipper.setInAnimation(ctx, android.R.anim.fade_in);
                flipper.setOutAnimation(ctx, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Shows the given view id and returns that view
     */
    public final View showView(int viewId) {
        // Casting null to Object[] makes the varargs array itself null, so the view's tag is left
        // unchanged.
        return showView(viewId, (Object[])null);
    }

    /**
     * Shows the given view id and returns that view. If given, the objects
     * are set as the view's tag.
     *
     * @param viewId
     * @param object optional object to set into the view.
     */
    public final View showView(int viewId, Object... object) {
        // look up the view in the flipper and show the child at its index
        View v = flipper.findViewById(viewId);
        if (object != null) {
            v.setTag(object);
        }
        int index = flipper.indexOfChild(v);
        flipper.setDisplayedChild(index);

        return v;
    }

    public final View getView(int viewId) {
        return flipper.findViewById(viewId);
    }

    /**
     * Returns the View type id to use for a given type of view
     *
     * @param type the type that we wish to get a ViewId for
     * @return the view id. Returns the ViewId for a fall back default
     *         of R.id.feedview if nothing is found (Even if type is null)
     *         Returns a ViewId for a matching type
     */
    public final int getViewForType(String type) {
        int v = FEED;
        if (type != null) {
            if (sectionMap.containsKey(type)) {
                v = sectionMap.get(type);
            }
        }
        return v;
    }

    public final ViewFlipper getFlipper() {
        return flipper;
    }

}
