/*
 * Abstract reader contract that produces a Feed from a URL string, an InputStream or a URI; only
 * the string form also declares URISyntaxException, for malformed addresses.
 */
package com.cyvotia.app142990.feed;

import com.cyvotia.app142990.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Underlying class for all feed readers
 */
public abstract class FeedReader{
    
 

	public FeedReader() {
        
    }

	 public abstract Feed read(String urlString) 
			 throws ParserConfigurationException, SAXException, IOException,
			 URISyntaxException;
     
     
     public abstract Feed read(InputStream inputStream) 
			 throws ParserConfigurationException, SAXException, IOException; 
     
     
     public abstract Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException;
}
