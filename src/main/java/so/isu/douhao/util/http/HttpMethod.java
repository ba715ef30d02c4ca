/*
 * Chooses whether executeNormalTask sends params in the query or as a form body.
 */
package so.isu.douhao.util.http;

public enum HttpMethod {
    Get, Post
}
