/*
 * Abstract search hook: subclasses supply a count of matching records and a result list for a
 * keyword, and search combines both into one JSON string through SearchResultBean for the servlet
 * to print.
 */
package net.jk.agr.search;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * 注册的搜索服务接口<br>
 *
 */
public abstract class AgrSearchService {
	
	/**
	 * Subclasses must keep a public constructor that takes a ServletContext, because the servlet
	 * creates them by reflection through it.
	 */
	public AgrSearchService(ServletContext servletContext){
	}
	
	/**
	 * 获取搜索符合条件记录数量
	 * @param key
	 * @return
	 */
	public abstract int getTotalRow(String key);
	
	/**
	 * 根据条件查询出并展示的资源列表
	 * @param key
	 * @return
	 */
	public abstract List<Map> getList(String key);
	
	/**
	 * 从AgrServiceServlet调用，返回搜索结果（结果列表results与记录总数totalRow）的json字符串，序列化失败时返回空字符串
	 * @param key
	 * @return
	 */
	public String search(String key) {
		SearchResultBean srb = new SearchResultBean();
		List<Map> results = getList(key);
		srb.setResults(results);
		srb.setTotalRow(getTotalRow(key));
		ObjectMapper mapper = new ObjectMapper();
		String jsonStr = "";
		try {
			jsonStr = mapper.writeValueAsString(srb);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}
	
}
