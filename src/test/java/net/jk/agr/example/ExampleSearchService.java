/*
 * Searches a fixed array of titles for a substring and returns matching rows as id/title maps;
 * getTotalRow obtains the count by running the same search again and taking its size.
 */
package net.jk.agr.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import net.jk.agr.search.AgrSearchService;

/**
 * 示例：调用方实现的搜索服务，在内存中的资源标题里查找关键字
 */
public class ExampleSearchService extends AgrSearchService {

	private static final String[] TITLES = { "单点登录使用说明", "Jetty deployment guide", "单点登录常见问题", "通知公告" };

	public ExampleSearchService(ServletContext servletContext) {
		super(servletContext);
	}

	@Override
	public int getTotalRow(String key) {
		// The count always equals the size of the list getList returns for the same key.
		return getList(key).size();
	}

	@Override
	public List<Map> getList(String key) {
		List<Map> rows = new ArrayList<Map>();
		for (int i = 0; i < TITLES.length; i++) {
			// A null key matches every title; otherwise it is a case-sensitive substring test, so
			// 单点登录 matches indices 0 and 2.
			if (key == null || TITLES[i].contains(key)) {
				Map<String, String> row = new HashMap<String, String>();
				// Ids are 1-based array positions, so index 2 becomes "3", as the servlet test
				// expects.
				row.put("id", String.valueOf(i + 1));
				row.put("title", TITLES[i]);
				rows.add(row);
			}
		}
		return rows;
	}
}
