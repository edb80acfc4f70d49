/*
 * Names three HTTP request methods: GET, POST and HEAD.
 */
package unnamed;

/**
 * 请求方法枚举定义
 */
public enum HttpMethod {
	GET, POST, HEAD
};
