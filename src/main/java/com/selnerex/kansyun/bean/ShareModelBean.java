/*
 * Mutable holder for a share request: unlike the reply beans it has setters, so callers set title,
 * text, imageUrl and url before passing it on, and any field left unset stays null.
 */
package com.selnerex.kansyun.bean;

/** What to share: title, text, image URL and link URL. */
public class ShareModelBean {
	private String title;
	private String text;
	private String imageUrl;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
