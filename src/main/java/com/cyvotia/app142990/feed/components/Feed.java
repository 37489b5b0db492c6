/*
 * Holds a feed's id, title, base url and author, plus an entries list that addItem appends to in
 * call order.
 */
package com.cyvotia.app142990.feed.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A read feed: its title, base url and entries in document order.
 */
public class Feed {
	private String id;
	private String title;
	private String baseUrl;
	private Author author;
	private final List<FeedEntry> entries = new ArrayList<FeedEntry>();

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}

	/**
	 * Returns the list itself, not a copy, so a caller that changes it changes the feed.
	 */
	public List<FeedEntry> getEntries() {
		return entries;
	}

	public void addItem(FeedEntry entry) {
		entries.add(entry);
	}
}
