/*
 * Keeps a back-navigation history of locations made of a url, a section and a view. The current
 * location sits in lastLocation and earlier ones sit on a stack, capped at maxHistory entries
 * counting the current one. add makes the new location current and pushes the old one, previous
 * pops back to the last one, and the contains overloads search both.
 */
package com.cyvotia.app142990.history;

import java.util.Stack;

public class History
{
    private int maxHistory = 10; // Default 10 items.
    private HistoryLocation lastLocation;
    private Stack<HistoryLocation> history;
    private final HistoryLocation holder = new HistoryLocation();
    
    public History()
    {
        history = new Stack<HistoryLocation>();
    }
    
    public HistoryLocation add(String url, String section, int view)
    {
        // Trims the oldest entries from the bottom of the stack first. For example, with
        // maxHistory 10 and nine stacked plus a current one, one entry is dropped, so the add ends
        // back at ten.
        while (size() >= maxHistory && !history.isEmpty())
        {
            history.remove(history.firstElement());
        }
        
        HistoryLocation loc = new HistoryLocation();
        loc.url = url;
        loc.view = view;
        loc.section = section;
        
        if (lastLocation != null)
        {
            history.add(lastLocation);
        }
        
        lastLocation = loc;
        return loc;
    }
    
    public HistoryLocation previous()
    {
        if (history.size() == 0)
            return null;
        
        // The current location is discarded, not pushed, so going back cannot be redone.
        lastLocation = history.pop();
        return lastLocation;
    }
    
    public HistoryLocation peekPrevious()
    {
        if (history.size() == 0)
            return null;
        
        return history.peek();
    }
    
    public final int size()
    {
        return (history.size() + ((lastLocation == null ? 0 : 1)));
    }
    
    /**
     * Synchronized because each call reuses the shared holder object; only this overload is
     * guarded.
     */
    public final synchronized boolean contains(String url)
    {
        holder.url = url;
        return contains(holder);
    }

    public final boolean contains(HistoryLocation location)
    {
        if (!history.contains(location))
        {
            if (lastLocation == null)
            {
                return false;
            }
            
            // The current location is matched by url alone, while the stack is searched with
            // equals.
            return lastLocation.url.equals(location.url);
        }
        
        return true;
    }
    
    public final int getMaxHistory()
    {
        return maxHistory;
    }

    public final void setMaxHistory(int maxHistory)
    {
        this.maxHistory = maxHistory;
    }
}
