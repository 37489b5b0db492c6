/*
 * Holds an Atom author's name, email and url, each filled through its own setter.
 */
package com.cyvotia.app142990.feed.components;

/**
 * The author of an Atom feed.
 */
public class Author {
	private String name;
	private String email;
	private String url;

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
