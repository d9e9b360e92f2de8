/*
 * Interface for components that supply a checked-change listener for touch ID.
 */
package br.com.bb.android.appscontainer;

import android.widget.CompoundButton;

public interface TouchIdActivationInterface {

    CompoundButton.OnCheckedChangeListener getTouchIdChangeListener();
}
