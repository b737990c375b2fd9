package com.jalrolix.cs.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the plus-search chat engine behind dialogTalk.do. It answers the app's markers
 * (INTRO NAME, HOME, INTRO NOTICE, USER NOTICE) and chat lines holding a known keyword from
 * data/dialog.txt, in the reply fields of the app's PlusSearchListData. Every item carries its
 * "responses" and "urls" lists, even empty ones, since the app types a row by their sizes. Other
 * lines give null, so the caller can answer them another way.
 */
public final class DialogTalk {

	private static List<String[]> rows;

	private DialogTalk() {
	}

	private static synchronized List<String[]> rows() throws IOException {
		if (rows == null) {
			List<String[]> list = new ArrayList<>();
			for (String line : Files.readAllLines(Paths.get(System.getProperty("cs.stub.data", "stubs/server/data"), "dialog.txt"),
					StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					list.add(line.split("\\|", -1));
				}
			}
			rows = list;
		}
		return rows;
	}

	private static List<String> split(String list) {
		List<String> out = new ArrayList<>();
		for (String s : list.split(",")) {
			if (!s.isEmpty()) {
				out.add(s);
			}
		}
		return out;
	}

	/** The reply for a chat line, or null when it holds no marker and no known keyword. */
	public static Map<String, Object> answer(String chat, String baseUrl) throws IOException {
		List<Map<String, Object>> items = new ArrayList<>();
		for (String[] r : rows()) {
			if ("MARKER".equals(r[0]) && chat.startsWith(r[1])) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("body", r[2].replace("{name}", chat.substring(r[1].length()).trim()));
				item.put("responses", split(r[3]));
				item.put("urls", new ArrayList<>());
				if (r[1].endsWith("NOTICE")) {
					item.put("option1", Arrays.asList("키워드 검색"));
				}
				items.add(item);
				break;
			}
		}
		if (items.isEmpty()) {
			for (String[] r : rows()) {
				if ("KEYWORD".equals(r[0]) && chat.contains(r[1])) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("body", r[2]);
					item.put("responses", split(r[3]));
					List<Object> urls = new ArrayList<>();
					for (String link : split(r[4])) {
						String[] l = link.split("\\^");
						Map<String, Object> url = new LinkedHashMap<>();
						url.put("title", l[0]);
						url.put("url", baseUrl + l[1]);
						url.put("comment", "");
						urls.add(url);
					}
					item.put("urls", urls);
					if (!r[5].isEmpty()) {
						item.put("image", Arrays.asList(baseUrl + r[5]));
					}
					item.put("option1", Arrays.asList("키워드 검색"));
					item.put("option2", Arrays.asList(r[1]));
					items.add(item);
				}
			}
			if (items.isEmpty()) {
				return null;
			}
			if (items.size() >= 2) {
				items.get(0).put("option3", Arrays.asList("SWIPE"));
				items.get(0).put("option4", Arrays.asList("'" + chat + "' 관련 안내 " + items.size() + "건입니다."));
			}
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("returnCode", "1");
		m.put("returnMessage", "");
		m.put("result", items);
		return m;
	}
}
