package com.veltanex.runtime.query;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB maps this class through its public getter and setter pairs, so each property needs both.
 */
@XmlRootElement
public class BatchResult {

    /**
     * Starts as "SUCCESS" until set. numQueries stays 0 until set and is never derived from
     * queryResults.size().
     */
    private String            result       = "SUCCESS";
    private ArrayList<QueryResult>                 queryResults = new ArrayList<QueryResult>();
    private int               numQueries   = 0;

    /**
     * @return the result
     */
    public String getResult() {
        return this.result;
    }

    /**
     * @param result
     *            the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @return the queryResults
     */
    public ArrayList<QueryResult> getQueryResults() {
        // Returns the live list, so items a caller adds become part of this result.
        return this.queryResults;
    }

    /**
     * @param queryResults
     *            the queryResults to set
     */
    public void setQueryResults(ArrayList<QueryResult> queryResults) {
        this.queryResults = queryResults;
    }

    /**
     * @return the numQueries
     */
    public int getNumQueries() {
        return this.numQueries;
    }

    /**
     * @param numQueries
     *            the numQueries to set
     */
    public void setNumQueries(int numQueries) {
        this.numQueries = numQueries;
    }
    
    
    

}
