/*
 * Lets a view report and set whether it acts as a header.
 */
package br.com.bb.android.api.components;

public interface BBHeader {

    public boolean isHeader();

    void setHeader(boolean header);

}
