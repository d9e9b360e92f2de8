/*
 * Keeps one or two seek bars and their edit texts in step: dragging one bar moves the other by the
 * opposite amount, and typing into one field adjusts the other field and the bars. handleBehavior
 * must run first. It caches the component, finds bars by each bar's name and fields by name +
 * "-edittext", installs the seek-bar listeners and writes the starting value. The static flags are
 * shared by every instance and coordinate drag callbacks with the text-driven path. Around each
 * programmatic setText, the TextWatcher list kept in the component's tag is removed and re-added
 * so the write does not feed back into the watchers.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.components.BBLimitTransfer;
import br.com.bb.android.api.components.BBSeekbar;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.event.config.BBEventUtil;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentChangedMessage;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentOptionChangedMessage;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * Manipulador do componente LimitTransfer 
 */
public class BBLimitTransferHandler implements ComponentHandlerInterface {

	public static final String TAG = BBValueTransferBarHandler.class
			.getSimpleName();
	/**
	 * Raw (unscaled) progress of bar 1 from its last progress callback; static, so a later
	 * instance overwrites it.
	 */
	public static int sSeekBarValue1;
	public static int sSeekBarValue2;
	/**
	 * The value -1 means not yet known. The first call to handleSeekBar1Behavior fills it from the
	 * bar's current progress. It is then the reference used to compute how far bar 1 moved.
	 */
	public int mSeekBar1CurrentValue = -1;
	public int mSeekBar2CurrentValue = -1;
	/**
	 * True when no drag is in progress. changeSeekBarProgress acts only while this is true, so
	 * typed text cannot move a bar that is being dragged.
	 */
	public static boolean sChangeSeekBarAction = true;
	public static boolean sChangeCursorPosition = true;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch. While true, progress
	 * callbacks rewrite the edit texts and the stored value.
	 */
	public static boolean sChangeEditTextValue = false;
	/**
	 * Unmasked scaled values of bar 1 and bar 2, joined by setFinalValue. The second one stays
	 * null when there is only one bar.
	 */
	public String mFinalValue1;
	public String mFinalValue2;
	private BBLimitTransfer mBBLimitTransfer;

	public BBSeekbar mBBSeekBar1;
	public BBSeekbar mBBSeekBar2;

	/**
	 * Posts an option-changed message for the given option only if that option has events, and a
	 * component-changed message only if the component has events. Both messages go to the default
	 * EventBus and hold weak references.
	 */
	private void executeEvents(Option option) {
		if (BBEventUtil.hasEvents(option)) {
			EventBus.getDefault().post(
					new BBViewComponentOptionChangedMessage(
							new WeakReference<BBViewComponent>(mBBSeekBar1),
							option));
		}
		if (BBEventUtil.hasEvents(mBBLimitTransfer.getComponent())) {
			EventBus.getDefault().post(
					new BBViewComponentChangedMessage(
							new WeakReference<BBViewComponent>(mBBLimitTransfer)));
		}
	}

	/**
	 * Bar 1 is driven by the first entry of getBars().
	 */
	private void handleSeekBar1Behavior(BBSeekbar bbSeekBar,
			final BBLimitTransfer bbLimitTransfer) {
		Option option = bbLimitTransfer.getComponent().getBars().get(0);
		if (mSeekBar1CurrentValue == -1) {
			mSeekBar1CurrentValue = bbSeekBar.getProgress();
		}
		bbSeekBar.setOnSeekBarChangeListener(null);
		bbSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						try {
							Integer seekBar1Value;
							Integer seekBar2Value;
							Option option = bbLimitTransfer.getComponent()
									.getBars().get(0);
							// Mirroring runs only when bar 1 is unblocked and bar 2 exists.
							// Starting a drag on bar 1 blocks bar 2, so the setProgress below
							// makes bar 2's listener update only its own text. Bar 2 does not push
							// a change back to bar 1.
							if ((!mBBSeekBar1.ismListenerBlocked())
									&& mBBSeekBar2 != null) {
								// Bar 2 moves by the opposite delta. For example, if bar 1 goes
								// from 30 to 35, bar 2 goes from 70 to 65. Both reference values
								// are then updated for the next delta.
								if (progress > mSeekBar1CurrentValue) {
									seekBar1Value = mBBSeekBar2.getProgress()
											- (progress - mSeekBar1CurrentValue);
									mBBSeekBar2.setProgress(seekBar1Value);
								} else {
									seekBar1Value = mBBSeekBar2.getProgress()
											+ (mSeekBar1CurrentValue - progress);
									mBBSeekBar2.setProgress(seekBar1Value);
								}
								mSeekBar2CurrentValue = seekBar1Value;
								mSeekBar1CurrentValue = progress;
							}
							
							// The displayed value is progress times the option's incremental
							// value. For example, progress 35 with increment 100 gives "3500"
							// before masking.
							seekBar2Value = seekBar.getProgress()
									* option.getIncrementalValue();
							mFinalValue1 = String.valueOf(seekBar2Value);
							SpannableStringBuilder seekBarValue = new SpannableStringBuilder(
									String.valueOf(mFinalValue1));
							BBEditText bbEditText = (BBEditText) bbLimitTransfer
									.findViewWithTag(option.getName()
											+ "-edittext");
							sSeekBarValue1 = seekBar.getProgress();
							if (sChangeEditTextValue) {
								// The component's tag holds the watchers. Index 0 belongs to bar
								// 1's field and index 1 to bar 2's field.
								ArrayList<TextWatcher> textWatcher = (ArrayList<TextWatcher>) mBBLimitTransfer
										.getTag();
								bbEditText
										.removeTextChangedListener(textWatcher
												.get(0));
								bbEditText.setText(RendererUtils
										.applySimpleMask(seekBarValue,
												option.getMask(),
												bbLimitTransfer.getComponent()));
								bbEditText.addTextChangedListener(textWatcher
										.get(0));
								setFinalValue(mFinalValue1, mFinalValue2);
							}
						} catch (NumberFormatException e) {
							// A NumberFormatException in this callback is logged and not rethrown.
							Logger.error(TAG,
									"Cannot parse scale value");
						}

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Unblocking bar 1 and blocking bar 2 makes bar 1 the bar that mirrors its
						// moves while the drag lasts.
						mBBSeekBar1.setmListenerBlocked(false);
						if (mBBSeekBar2 != null) {
							mBBSeekBar2.setmListenerBlocked(true);
						}
						sChangeSeekBarAction = false;
						sChangeEditTextValue = true;
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Ending the drag re-enables text-driven bar changes and stops callbacks
						// from rewriting the fields. The change events then fire once.
						sChangeSeekBarAction = true;
						sChangeEditTextValue = false;
						executeEvents(bbLimitTransfer.getComponent().getBars()
								.get(0));
					}
				});
	}

	/**
	 * Mirror image of bar 1's handling, driven by the second entry of getBars(). It is installed
	 * only when bar 2 exists, so bar 1 is not null-checked here.
	 */
	private void handleSeekBar2Behavior(BBSeekbar bbSeekBar,
			final BBLimitTransfer bbLimitTransfer) {
		Option option = bbLimitTransfer.getComponent().getBars().get(1);
		if (mSeekBar2CurrentValue == -1) {
			mSeekBar2CurrentValue = bbSeekBar.getProgress();
		}
		
		bbSeekBar.setOnSeekBarChangeListener(null);
		bbSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						try {
							Integer seekBarValue;
							Option option = bbLimitTransfer.getComponent()
									.getBars().get(1);
							// When bar 2 is dragged, bar 1 takes the opposite delta. For example,
							// bar 2 going from 70 to 60 pushes bar 1 from 30 to 40.
							if ((!mBBSeekBar2.ismListenerBlocked())) {
								if (progress > mSeekBar2CurrentValue) {
									seekBarValue = mBBSeekBar1.getProgress()
											- (progress - mSeekBar2CurrentValue);
									mBBSeekBar1.setProgress(seekBarValue);
								} else {
									seekBarValue = mBBSeekBar1.getProgress()
											+ (mSeekBar2CurrentValue - progress);
									mBBSeekBar1.setProgress(seekBarValue);
								}
								mSeekBar1CurrentValue = seekBarValue;
								mSeekBar2CurrentValue = progress;
							}

							BBEditText bbEditText = (BBEditText) bbLimitTransfer
									.findViewWithTag(option.getName()
											+ "-edittext");
							mFinalValue2 = String.valueOf(seekBar.getProgress()
									* option.getIncrementalValue());
							SpannableStringBuilder seekBarValue2 = new SpannableStringBuilder(
									mFinalValue2);
							sSeekBarValue2 = seekBar.getProgress();
							if (sChangeEditTextValue) {
								ArrayList<TextWatcher> textWatcher = (ArrayList<TextWatcher>) mBBLimitTransfer
										.getTag();
								bbEditText
										.removeTextChangedListener(textWatcher
												.get(1));
								bbEditText.setText(RendererUtils
										.applySimpleMask(seekBarValue2,
												option.getMask(),
												bbLimitTransfer.getComponent()));
								bbEditText.addTextChangedListener(textWatcher
										.get(1));
								setFinalValue(mFinalValue1, mFinalValue2);
							}
						} catch (NumberFormatException e) {
							Logger.error(TAG,
									"Cannot parse scale value");
						}

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Blocking bar 1 keeps its listener from mirroring back while bar 2 is the
						// bar being dragged.
						mBBSeekBar1.setmListenerBlocked(true);
						mBBSeekBar2.setmListenerBlocked(false);
						sChangeSeekBarAction = false;
						sChangeEditTextValue = true;
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// As with bar 1, events fire only when tracking stops.
						sChangeSeekBarAction = true;
						sChangeEditTextValue = false;
						executeEvents(bbLimitTransfer.getComponent().getBars()
								.get(0));
					}
				});
	}

	/**
	 * Atribui os valores informados na classe principal de componentes para
	 * envio ao parser
	 * 
	 * @param finalValue1
	 *            Valor da primeira seekbar
	 * @param finalValue2
	 *            Valor da segunda seekbar (null caso a instancia do componente
	 *            tenha apenas uma seekbar)
	 */
	private void setFinalValue(String finalValue1, String finalValue2) {
		// With one bar, only the first value is stored. With two bars, both are joined by ";".
		// Commas and periods are stripped in both cases, so "3.500" and "1.200" become
		// "3500;1200".
		if (finalValue2 == null) {
			mBBLimitTransfer.getComponent().setValue(
					finalValue1.replaceAll("[,.]", ""));
		} else {
			mBBLimitTransfer.getComponent().setValue(
					(finalValue1 + ";" + finalValue2).replaceAll("[,.]", ""));
		}
	}

	/**
	 * Altera a barra de progresso de acordo com os caracteres digitados no edit
	 * text
	 * 
	 * @param value
	 *            String apenas com numeros que representa o valor digitado no
	 *            edit text
	 * @param bbEditText
	 *            Objeto do tipo BBEditText
	 * @param bbLimitTransfer
	 *            Objeto do tipo BBLimitTransfer
	 */
	public void changeSeekBarProgress(String value, BBEditText bbEditText,
			BBLimitTransfer bbLimitTransfer) {
		// The field is expected three levels below the layout that holds the seek bars, and the
		// bars are looked up from there.
		ViewGroup mainContainer = (ViewGroup) bbEditText.getParent();
		ViewGroup labelAndEditText = (ViewGroup) mainContainer.getParent();
		ViewGroup mainLayout = (ViewGroup) labelAndEditText.getParent();
		sChangeCursorPosition = false;
		BBSeekbar bbLimitSeekBar2 = null;
		String bbSeekbar = bbEditText.getTag().toString();
		// Skipped entirely during a drag.
		if (sChangeSeekBarAction) {
			// A field whose tag contains bar 0's name drives bar 1. Any other field drives bar 2.
			if (bbSeekbar.contains(bbLimitTransfer.getComponent().getBars()
					.get(0).getName())) {
				BBSeekbar bbLimitSeekBar1;
				if (bbLimitTransfer.getComponent().getBars().size() > 1) {
					bbLimitSeekBar1 = (BBSeekbar) mainLayout
							.findViewWithTag(bbLimitTransfer.getComponent()
									.getBars().get(0).getName());
					bbLimitSeekBar2 = (BBSeekbar) mainLayout
							.findViewWithTag(bbLimitTransfer.getComponent()
									.getBars().get(1).getName());
				} else {
					bbLimitSeekBar1 = (BBSeekbar) mainLayout
							.findViewWithTag(bbLimitTransfer.getComponent()
									.getBars().get(0).getName());
				}
				// Unblocking bar 1 lets its listener mirror the new progress onto bar 2.
				bbLimitSeekBar1.setmListenerBlocked(false);
				if (bbLimitSeekBar2 != null) {
					bbLimitSeekBar2.setmListenerBlocked(true);
				}
				// An empty field moves the bar to 0.
				if (value.isEmpty()) {
					bbLimitSeekBar1.setProgress(0);
				} else {
					// The typed amount is turned back into progress. For example, "1.500" with
					// increment 100 becomes 1500 / 100 = 15, and integer division drops any
					// remainder.
					bbLimitSeekBar1.setProgress(Integer.parseInt(value
							.replaceAll("[,.]", ""))
							/ bbLimitTransfer.getComponent().getBars().get(0)
									.getIncrementalValue());
				}
			} else {
				BBSeekbar bbLimitSeekBar1;
				if (bbLimitTransfer.getComponent().getBars().size() > 1) {
					bbLimitSeekBar1 = (BBSeekbar) mainLayout
							.findViewWithTag(bbLimitTransfer.getComponent()
									.getBars().get(0).getName());
					bbLimitSeekBar2 = (BBSeekbar) mainLayout
							.findViewWithTag(bbLimitTransfer.getComponent()
									.getBars().get(1).getName());
				} else {
					bbLimitSeekBar1 = (BBSeekbar) mainLayout
							.findViewWithTag(bbLimitTransfer.getComponent()
									.getBars().get(0).getName());
				}
				// Bar 1 is blocked so that bar 2's listener does the mirroring. With a single bar,
				// nothing is moved in this branch.
				bbLimitSeekBar1.setmListenerBlocked(true);
				if (bbLimitSeekBar2 != null) {
					bbLimitSeekBar2.setmListenerBlocked(false);
					if (value.isEmpty()) {
						bbLimitSeekBar2.setProgress(0);
					} else {
						bbLimitSeekBar2.setProgress(Integer.parseInt(value
								.replaceAll("[,.]", ""))
								/ bbLimitTransfer.getComponent().getBars()
										.get(1).getIncrementalValue());
					}
				}
			}
		}
	}

	@Override
	public void handleBehavior(Context context,
			final BBViewComponent bbViewComponent, ScreenTree screenTree) {
		// The handler keeps the component it was last bound to. Later calls to
		// changeSeekBarProgress and updateEditText rely on this and on the watcher list in its
		// tag.
		mBBLimitTransfer = (BBLimitTransfer) bbViewComponent;
		mBBLimitTransfer.setLimitTransferHandler(this);
		// Cleared so that a single-bar component leaves the second value null and setFinalValue
		// stores just one value.
		mFinalValue1 = null;
		mFinalValue2 = null;
		if (mBBLimitTransfer.getComponent().getBars().size() > 1) {
			mBBSeekBar1 = (BBSeekbar) mBBLimitTransfer
					.findViewWithTag(mBBLimitTransfer.getComponent().getBars()
							.get(0).getName());
			mBBSeekBar2 = (BBSeekbar) mBBLimitTransfer
					.findViewWithTag(mBBLimitTransfer.getComponent().getBars()
							.get(1).getName());
			EditText editText1 = (EditText) mBBLimitTransfer
					.findViewWithTag(mBBLimitTransfer.getComponent().getBars()
							.get(0).getName() + "-edittext");
			EditText editText2 = (EditText) mBBLimitTransfer
					.findViewWithTag(mBBLimitTransfer.getComponent().getBars()
							.get(1).getName() + "-edittext");
			// The stored values start from whatever the fields already show, before any user
			// interaction.
			mFinalValue1 = editText1.getText().toString();
			mFinalValue2 = editText2.getText().toString();
		} else {
			mBBSeekBar1 = (BBSeekbar) mBBLimitTransfer
					.findViewWithTag(mBBLimitTransfer.getComponent().getBars()
							.get(0).getName());
			mFinalValue1 = ((EditText) mBBLimitTransfer
					.findViewWithTag(mBBLimitTransfer.getComponent().getBars()
							.get(0).getName() + "-edittext")).getText()
					.toString();
		}
		// A listener is installed only for each bar actually found by its tag.
		if (mBBSeekBar1 != null) {
			handleSeekBar1Behavior(mBBSeekBar1, mBBLimitTransfer);
		}
		if (mBBSeekBar2 != null) {
			handleSeekBar2Behavior(mBBSeekBar2, mBBLimitTransfer);
		}

		// Seta o valor final do limitTransfer...
		setFinalValue(mFinalValue1, mFinalValue2);
	}

	/**
	 * Método que atualiza o texto dos edit text automaticamente
	 * 
	 * @param value
	 *            Valor de incremento
	 * @param activeBbEditText
	 *            Edit text referente a seekbar ativa
	 * @param bbLimitTransfer
	 *            Objeto do tipo BBLimitTransfer
	 * @return texto com máscara atribuído ao outro edit text
	 */
	public String updateEditText(String value, BBEditText activeBbEditText,
			BBLimitTransfer bbLimitTransfer) {
		// The empty result is returned when there is nothing to update.
		String otherEditTextValue = "";
		
		if(value == null || "".equals(value)){
			return otherEditTextValue;
		}
		
		if("".equals(activeBbEditText.getText())){
			return otherEditTextValue;
		}
		
		Integer valueIntegerNumber = 0;
		// An empty active field counts as 0.
		if (!StringUtil.isEmptyString(activeBbEditText.getText().toString())) {
			String activeBbEditTextNumberValue = activeBbEditText.getText()
					.toString();
			valueIntegerNumber = Integer.valueOf(StringUtil
					.retrieveOnlyNumbers(activeBbEditTextNumberValue));
		}
		String oldValue = StringUtil.retrieveOnlyNumbers(value);
		// The change is value's digits minus the active field's digits. The other field absorbs
		// this difference.
		Integer sumValues = Integer.valueOf(oldValue) - valueIntegerNumber;
		BBEditText otherEditText;
		ViewGroup mainContainer = (ViewGroup) activeBbEditText.getParent();
		ViewGroup labelAndEditText = (ViewGroup) mainContainer.getParent();
		ViewGroup mainLayout = (ViewGroup) labelAndEditText.getParent();
		sChangeCursorPosition = false;
		String activeBbEditTextTag = activeBbEditText.getTag().toString();
		ArrayList<TextWatcher> textWatcher = (ArrayList<TextWatcher>) bbLimitTransfer
				.getTag();
		// Bar 0's field is the one being edited, so bar 1's field is updated. With a single bar,
		// no field changes and only events and the stored value are refreshed.
		if (activeBbEditTextTag.contains(bbLimitTransfer.getComponent()
				.getBars().get(0).getName())) {
			if (bbLimitTransfer.getComponent().getBars().size() > 1) {
				otherEditText = (BBEditText) mainLayout.findViewWithTag(bbLimitTransfer
						.getComponent().getBars().get(1).getName()
						+ "-edittext");
				Integer newValue1 = StringUtil.isEmptyString(otherEditText.getText().toString()) ? 0 : Integer.valueOf(StringUtil
						.retrieveOnlyNumbers(otherEditText.getText()
								.toString()));
				// For example, value "1000", active field "1200" and other field "3000" give a
				// difference of -200, so the other field becomes 2800.
				Integer sum = newValue1 + sumValues;
				SpannableStringBuilder editTextSum = new SpannableStringBuilder(
						String.valueOf(sum));
				// Stored unmasked, so setFinalValue receives plain digits.
				mFinalValue2 = editTextSum.toString();
				mFinalValue1 = valueIntegerNumber.toString();
				// The other field's watcher is detached so that this setText does not start
				// another round of updates.
				otherEditText
						.removeTextChangedListener(textWatcher.get(1));
				otherEditTextValue = RendererUtils.applySimpleMask(
						editTextSum, bbLimitTransfer.getComponent()
								.getBars().get(1).getMask(),
						bbLimitTransfer.getComponent());
				otherEditText
						.setText(otherEditTextValue);
				otherEditText
						.addTextChangedListener(
								textWatcher.get(1));
			}
		} else {
			// Bar 1's field is being edited, so bar 0's field absorbs the difference.
			otherEditText = (BBEditText) mainLayout.findViewWithTag(bbLimitTransfer
					.getComponent().getBars().get(0).getName()
					+ "-edittext");
			Integer oldEditTextValue = StringUtil.isEmptyString(otherEditText.getText().toString()) ? 0 : Integer.valueOf(StringUtil
					.retrieveOnlyNumbers(otherEditText.getText()
							.toString()));
			Integer sum = oldEditTextValue + sumValues;
			SpannableStringBuilder editTextSum = new SpannableStringBuilder(
					String.valueOf(sum));
			mFinalValue1 = editTextSum.toString();
			mFinalValue2 = valueIntegerNumber.toString();
			otherEditText
					.removeTextChangedListener(textWatcher.get(0));
			otherEditTextValue = RendererUtils.applySimpleMask(editTextSum,
					bbLimitTransfer.getComponent().getBars().get(1)
							.getMask(), bbLimitTransfer.getComponent());
			otherEditText
					.setText(otherEditTextValue);
			otherEditText
					.addTextChangedListener(textWatcher.get(0));
		}
		// Runs in both branches and fires events for the first bar's option.
		executeEvents(bbLimitTransfer.getComponent().getBars().get(0));
		setFinalValue(mFinalValue1, mFinalValue2);
		// Returns the masked text written into the other field, or "" if no field was written.
		return otherEditTextValue;
	}
}
