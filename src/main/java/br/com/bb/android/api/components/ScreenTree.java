/*
 * Describes a serializable registry of a screen's view components. Components are added as input
 * or group views under a screen component and later looked up by name or by container. It also
 * provides the screen's form validator, session parameters and a settable target-area width.
 */
package br.com.bb.android.api.components;

import br.com.bb.android.api.parser.Component;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface ScreenTree extends Serializable {

	ScreenTree addGroupViewComponent(BBViewComponent pScreenComponent,
			BBViewComponent pViewComponent);

	ScreenTree addInputComponent(BBViewComponent pScreenComponent,
			BBViewComponent pViewComponent);

	BBViewComponent findBBViewComponent(String pComponentName);

	BBViewComponent getBBViewComponent(String pComponentName);

	List<BBViewComponent> getBBViewComponents();

	BBViewComponent getContainer(BBViewComponent pViewComponent);

	List<Component> getGroupViewScreenComponents();

	List<Component> getInputScreenComponents();

	ScreenFormValidator getScreenFormValidator();

	Map<String, String> getSessionParameters();

	int getTargetAreaWidth();

	void setTargetAreaWidth(int width);

}
