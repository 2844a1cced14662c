/*
 * Holds one search response: result rows as untyped maps and the count of matching records, kept
 * as two separate values that nothing here forces to agree.
 */
package net.jk.agr.search;

import java.util.List;
import java.util.Map;

/**
 * 搜索结果：结果列表与符合条件的记录总数
 */
public class SearchResultBean {

	/**
	 * 结果列表
	 */
	private List<Map> results;

	/**
	 * 符合条件的记录总数
	 */
	private int totalRow;

	public List<Map> getResults() {
		return results;
	}

	public void setResults(List<Map> results) {
		this.results = results;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}
}
