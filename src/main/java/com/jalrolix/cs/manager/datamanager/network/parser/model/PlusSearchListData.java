/*
 * Read-only model of a dialogTalk reply: a result list of PlusSearchItem, each of which can point
 * to UrlItem entries. Every field is private with a getter and no setter. The getters hand out the
 * stored lists themselves, so a caller that changes a returned list changes the model.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * The dialogTalk reply: a list of answer items, each with text, images, answer buttons, links and
 * four option lists.
 */
public class PlusSearchListData extends BaseBean {

	/**
	 * Null while never assigned, so any loop over getResult needs a null check.
	 */
	private ArrayList<PlusSearchItem> result;

	public ArrayList<PlusSearchItem> getResult() {
		return result;
	}

	/**
	 * Each list field is independent and may be null on its own, for example an item with body
	 * text but no images.
	 */
	public static class PlusSearchItem {
		private String body;
		private ArrayList<String> image;
		private ArrayList<String> responses;
		private ArrayList<UrlItem> urls;
		private ArrayList<String> option1;
		private ArrayList<String> option2;
		private ArrayList<String> option3;
		private ArrayList<String> option4;

		public String getBody() {
			return body;
		}

		public ArrayList<String> getImage() {
			return image;
		}

		public ArrayList<String> getResponses() {
			return responses;
		}

		public ArrayList<UrlItem> getUrls() {
			return urls;
		}

		public ArrayList<String> getOption1() {
			return option1;
		}

		public ArrayList<String> getOption2() {
			return option2;
		}

		public ArrayList<String> getOption3() {
			return option3;
		}

		public ArrayList<String> getOption4() {
			return option4;
		}
	}

	/**
	 * One link: its url plus a display title and comment, all plain strings.
	 */
	public static class UrlItem {
		private String title;
		private String url;
		private String comment;

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public String getComment() {
			return comment;
		}
	}
}
