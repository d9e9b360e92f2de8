/*
 * Exposes the names and the values of a group of inputs as lists.
 */
package br.com.bb.android.api.components;

import java.util.List;

public interface BBGroupView {

    public List<String> getNames();

    public List<String> getValues();

}
