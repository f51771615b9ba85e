// Stands in for com.baidu.mapapi.search.core.SearchResult of the Baidu search SDK (v4 API): the base
// of every search answer, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    /**
     * Only NO_ERROR; the SDK lists failure codes too.
     */
    public enum ERRORNO {
        NO_ERROR
    }
}
