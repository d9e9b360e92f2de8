/*
 * Runs the declarative events of a screen: each Event is checked against a condition read
 * reflectively from a component of the ScreenForm, and when it passes, each of its Targets has an
 * attribute set on one or more named components. Condition getters and attribute setters both come
 * from BBViewAttributeSetterMapping, so attribute names in event data must be known to that
 * mapping. The attribute "visivel" skips the setters and shows or hides the component's container.
 * The held ScreenForm is the only state and resolves every component name.
 */
package br.com.bb.android.api.components.event;

import android.view.View;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBViewAttributeSetterMapping;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenForm;
import br.com.bb.android.api.components.Separators;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Event;
import br.com.bb.android.api.parser.Operator;
import br.com.bb.android.api.parser.Target;
import br.com.bb.android.api.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BBGatlingGun {
	
	private static final String TAG = BBGatlingGun.class.getSimpleName();
	
	private ScreenForm mScreenForm;
	
	/**
	 * The form is required because every condition component, target component and container
	 * lookup goes through it.
	 */
	public BBGatlingGun(ScreenForm screenForm) {
        if (screenForm == null) {
            throw new IllegalArgumentException("mScreenForm = null");
        }
		this.mScreenForm = screenForm;
	}
	
	/**
	 * Events run one by one in list order, so a later event's condition can read an attribute
	 * already set by an earlier one.
	 */
	public void shootAtTargets(List<Event> listEvents) {
		for (Event event : listEvents) {
			this.shootAtTargets(event);
		}
	}
	
	public void shootAtTargets(Event event) {
        // An event with neither condition nor operator fires unconditionally; a REGEX event with
        // an empty condition still enters the else branch and then fires nothing.
        if (StringUtil.isEmptyString(event.getCondition()) && event.getOperator() == null) {
            this.handCrank(event);
        } else {
            try {
                BBViewComponent bbViewComponent = mScreenForm.getBBViewComponent(event.getConditionComponent());
                Method getter = BBViewAttributeSetterMapping.getInstance()
                        .getGetter(bbViewComponent, event.getConditionAttribute());
                Object value = getter.invoke(bbViewComponent);
                // A null attribute value never fires the event.
                if (value != null) {
                    // Boolean attributes ignore the operator: the condition goes through
                    // Boolean.valueOf, so "TRUE" or "true" matches a true value and any other text
                    // matches false.
                    if (value.getClass().equals(Boolean.class) || value.getClass().equals(boolean.class)) {
                        boolean valueProperty = (Boolean) value;
                        boolean conditionProperty = Boolean.valueOf(event.getCondition());
                        if (conditionProperty == valueProperty) {
                            this.handCrank(event);
                        }
                    } else {
                        Operator operator = null;
                        // A missing operator defaults to EQUALS for non-boolean values.
                        if (event.getOperator() == null) {
                            operator = Operator.EQUALS;
                        } else {
                            operator = event.getOperator();
                        }
                        // find() accepts a match anywhere in the text after
                        // StringUtil.removeSpecialChar, so condition "1" fires for cleaned text
                        // "213".
                        if (Operator.REGEX.equals(operator) && !StringUtil.isEmptyString(event.getCondition())) {
                            Pattern pattern = Pattern.compile(event.getCondition());
                            Matcher m = pattern.matcher(StringUtil.removeSpecialChar(value.toString()));
                            if (m.find()) {
                                this.handCrank(event);
                            }
                        } else if (Operator.EQUALS.equals(operator) && event.getCondition().equals(value.toString())) {
                            this.handCrank(event);
                        } else if (Operator.DIFFERENT.equals(operator) && !event.getCondition().equals(value.toString())) {
                            this.handCrank(event);
                        }
                    }
                }
            } catch (IllegalAccessException iae) {
                // Only reflection failures are logged and swallowed; any other exception from
                // lookup or invocation reaches the caller.
                BBLog.d(TAG, "" + iae.getMessage());
            } catch (InvocationTargetException ite) {
                BBLog.d(TAG, "" + ite.getMessage());
            }
        }
	}

	private void handCrank(Event event) {
		for (Target target : event.getTargets()) {
			this.mScreenForm.getBBViewComponent(target.getComponentName());
            if (target != null) {
                // A non-empty components list takes precedence, and the target's single component
                // name is then ignored.
                if (Utils.isEmpty(target.getComponentsNames())) {
                    this.handCrank(target, target.getComponentName());
                } else {
                    for (String componentName : target.getComponentsNames()) {
                        this.handCrank(target, componentName);
                    }
                }
            }
        }
	}

	private void handCrank(Target target, String componentName) {
		BBViewComponent baseEditText = this.mScreenForm.getBBViewComponent(componentName);
		// Names that resolve to no component are skipped silently.
		if (baseEditText != null) {
			try {
				// Visibility acts on the component's container from the form, not on the component
				// itself, and any value other than "true" hides it.
				if (target.getAttributeName().equals("visivel")) {
					View vg = (View) this.mScreenForm.getContainer(baseEditText);
					this.handleViewVisibility(vg, Boolean.valueOf(target.getAttributeValue()));
				} else {
					Method setter = BBViewAttributeSetterMapping.getInstance().getSetter(baseEditText, target.getAttributeName());
					// Attributes with no mapped setter are ignored; the first parameter type
					// decides whether the value is parsed with Boolean.valueOf or passed as the
					// raw string.
					if (setter != null) {
						if (setter.getParameterTypes()[0].equals(boolean.class) ||
								setter.getParameterTypes()[0].equals(Boolean.class)) {
							setter.invoke(baseEditText, Boolean.valueOf(target.getAttributeValue()));
						} else {
							setter.invoke(baseEditText, target.getAttributeValue());
						}
					}
				}
			} catch (IllegalAccessException iae) {
				BBLog.d(TAG, "" + iae.getMessage());
			} catch (InvocationTargetException ite) {
				BBLog.d(TAG, "" + ite.getMessage());
			}
		}
	}
	
	private void handleViewVisibility(View view, boolean value) {
		// false maps to GONE rather than INVISIBLE, so the hidden view also gives up its layout
		// space.
		if (value) {
			this.handleViewVisibility(view, View.VISIBLE);
		} else {
			this.handleViewVisibility(view, View.GONE);
		}
	}
	
	/**
	 * Lida com a visibilidade para view de acordo com as regras de negócio de cada Layout.
	 * @param view View a ser tratada visualmente
	 * @param visibility Constante utilizada para determinar a visibilidade da view. Constantes definidas em
	 * {@link View#GONE} e etc.
	 */
	private void handleViewVisibility(View view, int visibility) {
        // The view changes first; a BBLinearLayout's separators then get the same visibility.
        safeHandleVisibility(view, visibility);

		//Lida com os diferentes layouts e seus componentes internos
		if (view instanceof BBLinearLayout) {
			final BBLinearLayout bbLinearLayout = (BBLinearLayout) view;
			// Each separator may be null on its own, which safeHandleVisibility tolerates.
			if (bbLinearLayout.getSeparators() != null) {
				Separators separators = bbLinearLayout.getSeparators();
                safeHandleVisibility(separators.getLeftSeparador(), visibility);
                safeHandleVisibility(separators.getTopSeparador(), visibility);
                safeHandleVisibility(separators.getRightSeparador(), visibility);
                safeHandleVisibility(separators.getBottomSeparador(), visibility);
			}
			// The layout params are reset to MATCH_PARENT width and WRAP_CONTENT height
			// after the current layout pass, so the layout resizes to its new content.
			bbLinearLayout.post(new Runnable() {
				@Override
				public void run() {
					bbLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			});
		}
	}
    
    /**
     * Realiza o tratamento de visibilidade de forma segura evitando {@link NullPointerException}.
     * Somente realiza as alterações na {@code view} que não seja nula.
     * @param view View possívelmente nula à qual será aplicada o valor da visibilidade.
     * @param visibility Constante utilizada para determinar a visibilidade da {@code view}.
     * Constantes definidas em {@link View#GONE}.
     */
    private void safeHandleVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

}
