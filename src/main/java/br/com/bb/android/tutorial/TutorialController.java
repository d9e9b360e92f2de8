/*
 * Drives a step-by-step tutorial overlay built on ShowcaseView. Builder passes the steps, activity
 * and callbacks through private setters, and setSteps also creates the index controller sized to
 * the step count, so start must come after build. start builds the overlay on the UI thread at a
 * given index and wires the next, previous and close listeners. Next and previous move the shared
 * index under a write lock, update the button labels, notify the step tracker, then wait the
 * tracker's delay on a background thread before showing the step on the UI thread. Close, or
 * moving past the last step, hides and shuts down the overlay and calls the end callback.
 */
package br.com.bb.android.tutorial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.R;
import br.com.bb.android.api.log.BBLog;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Controla o tutorial em partes.
 */
public class TutorialController {

    public static final String TAG = TutorialController.class.getSimpleName();

    private Activity mActivity;
    private EndTutorialCallback mEndTutorialCallback;
    private StepTrackerTutorialCallback mStepTrackerTutorialCallback;
    private List<TutorialStep> mSteps;
    private ShowcaseView mShowcaseView;
    /**
     * Volatile because listener threads read it; it is replaced only by setSteps.
     */
    private volatile PreviousAndNextIndexController mPreviousAndNextActionController;
    /**
     * Starts at 0 and is overwritten from the step tracker on each click, then read by the
     * background thread before it sleeps.
     */
    private long mAnimationDelay = 0;

    /**
     * Keeps the current step index between 0 and mRange inclusive; reaching mRange, one past the
     * last step, is how the next listener detects the end.
     */
    private static final class PreviousAndNextIndexController {

        private static final String INNER_TAG = PreviousAndNextIndexController.class.getName();
        private final ReentrantReadWriteLock mReentrantReadWriteLock = new ReentrantReadWriteLock();
        private int mCurrentIndex;
        /**
         * Equals the number of steps passed to setSteps.
         */
        private int mRange;

        public PreviousAndNextIndexController(int range) {
            this.mRange = range;
        }

        /**
         * @param currentIndex the currentIndex to set
         */
        void setCurrentIndex(int currentIndex) {
            // Writes without taking the lock; start calls it on the UI thread before any
            // navigation happens.
            this.mCurrentIndex = currentIndex;
        }

        /**
         * Diz qual o previous do tutorial. Sempre sincrono.
         */
        public int previous() {
            // Decrements only from 1 upward, so repeated calls stop at 0.
            mReentrantReadWriteLock.writeLock().lock();
            try {
                if (mCurrentIndex >= 1) {
                    mCurrentIndex--;
                }

            } finally {
                mReentrantReadWriteLock.writeLock().unlock();
            }
            return mCurrentIndex;

        }

        /**
         * Diz qual o next do tutorial. Sempre sincrono.
         */
        public int next() {
            mReentrantReadWriteLock.writeLock().lock();
            try {
                // Allows one step past the last valid index; with 3 steps the index goes 0, 1, 2,
                // 3 and then stays at 3.
                if (mCurrentIndex < mRange) {
                    mCurrentIndex++;
                }

            } finally {
                mReentrantReadWriteLock.writeLock().unlock();
            }
            return mCurrentIndex;
        }
    }

    /**
     * Skip button: hides and shuts down the overlay, then notifies the end callback; any exception
     * is logged at debug level.
     */
    private final View.OnClickListener mCloseTutotialOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final TutorialController controller =
                TutorialController.this;
            try {
                controller.getShowcaseView().hide();
                controller.getShowcaseView().shutDownShowcase();
                if (mEndTutorialCallback != null) {
                    mEndTutorialCallback.ended();
                }
            } catch (Exception e) {
                BBLog.d(TAG, ".mCloseTutotialOnClickListener.onClick", e);
            }
        }
    };

    private final View.OnClickListener mNextStepOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            try {
                if (v != null) {
                    // Ignores taps while the button is disabled and disables it at once, so a
                    // second tap during a step transition does nothing until the step callback
                    // re-enables it.
                    if (!v.isEnabled()) {
                        return;
                    }
                    v.setEnabled(false);
                    v.setClickable(false);
                }
                final TutorialController controller =
                    TutorialController.this;
                final int nextIndex = controller.getPreviousAndNextActionController().next();
                final int range = controller.getSteps().size();
                // Example with 3 steps: moving from 2 to 3 gives 3 >= 3, so the tutorial ends; the
                // button is not re-enabled on this path.
                if (nextIndex >= range) {
                    controller.getShowcaseView().hide();
                    controller.getShowcaseView().shutDownShowcase();
                    if (mEndTutorialCallback != null) {
                        mEndTutorialCallback.ended();
                    }
                } else {
                    // Example with 3 steps: at index 2, 2 + 1 >= 3, so the button shows the close
                    // text instead of next.
                    if ((nextIndex + 1) >= range) {
                        controller.getShowcaseView().setNextButtonText(R.string.app_bbcode_fechar);
                    } else {
                        controller.getShowcaseView().setNextButtonText(R.string.app_tutorial_proximo);
                    }

                    if (nextIndex > 0) {
                        controller.getShowcaseView().showPreviousButton();
                    } else {
                        controller.getShowcaseView().hidePreviousButton();
                    }
                    final TutorialStep tutorialStep = controller.getSteps().get(nextIndex);

                    // The tracker is told the new index before its delay is read, so it can set up
                    // the screen and return how long to wait.
                    if (mStepTrackerTutorialCallback != null) {
                        mStepTrackerTutorialCallback.step(nextIndex);
                        mAnimationDelay = mStepTrackerTutorialCallback.getDelay();
                    }
                    // The wait happens on a separate thread so the UI thread is not blocked; the
                    // weak activity reference is taken when the thread is created.
                    new Thread(new Runnable() {

                        WeakReference<Activity> reference = new WeakReference<Activity>(getActivity());

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(mAnimationDelay);
                            } catch (InterruptedException e) {
                                // An interruption only cuts the wait short; the step is still
                                // shown.
                                ;
                            }
                            reference.get().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Runs on the UI thread; the step callback re-enables the
                                    // tapped button once the step has been shown.
                                    controller.getShowcaseView().executeShowcase(tutorialStep, true,
                                        controller.getActivity(), new TutorialStepCallback() {

                                            @Override
                                            public void result() {
                                                if (v != null) {
                                                    v.setEnabled(true);
                                                    v.setClickable(true);
                                                }
                                            }
                                        });
                                }
                            });
                        }

                    }).start();
                }
            } catch (Exception e) {
                BBLog.d(TAG, ".mNextStepOnClickListener.onClick", e);
            }
        }
    };

    private final View.OnClickListener mPreviousStepOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            try {
                if (v != null) {
                    // Same double-tap guard as the next listener: an already disabled button
                    // returns at once.
                    if (!v.isEnabled()) {
                        return;
                    }
                    v.setEnabled(false);
                    v.setClickable(false);
                }
                final TutorialController controller =
                    TutorialController.this;
                // previous() never goes below 0, so tapping on the first step shows that step
                // again.
                final int previousIndex = controller.mPreviousAndNextActionController.previous();
                final int range = controller.getSteps().size();
                // Example with 4 steps: moving from 2 to 1 takes the last branch and keeps the
                // next text; reaching 0 also hides the previous button.
                if (previousIndex == 0) {
                    controller.getShowcaseView().hidePreviousButton();
                    controller.getShowcaseView().setNextButtonText(R.string.app_tutorial_proximo);
                } else if (previousIndex >= (range - 1)) {
                    controller.getShowcaseView().setNextButtonText(R.string.app_bbcode_fechar);
                } else {
                    controller.getShowcaseView().setNextButtonText(R.string.app_tutorial_proximo);
                }
                final TutorialStep tutorialStep = controller.mSteps.get(previousIndex);

                if (mStepTrackerTutorialCallback != null) {
                    mStepTrackerTutorialCallback.step(previousIndex);
                    mAnimationDelay = mStepTrackerTutorialCallback.getDelay();
                }
                // Same delayed display as the next listener: sleep off the UI thread, then show
                // the step and re-enable the tapped button.
                new Thread(new Runnable() {

                    WeakReference<Activity> reference = new WeakReference<Activity>(getActivity());

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(mAnimationDelay);
                        } catch (InterruptedException e) {
                            ;
                        }
                        reference.get().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                controller.getShowcaseView().executeShowcase(tutorialStep, true,
                                    controller.getActivity(), new TutorialStepCallback() {

                                        @Override
                                        public void result() {
                                            if (v != null) {
                                                v.setEnabled(true);
                                                v.setClickable(true);
                                            }
                                        }
                                    });
                            }
                        });
                    }

                }).start();
            } catch (Exception e) {
                BBLog.d(TAG, ".mPreviousStepOnClickListener.onClick", e);
            }
        }
    };

    /**
     * Private so that instances come only from Builder.build, which sets up the steps and index
     * controller that start relies on.
     */
    private TutorialController() {
        // hide
    }

    /**
     * Inicia o tutorial.
     * 
     * @param stepIndex o passo inicial do tutorial, se nao quizer que comece do
     *        inicio voce que determina aqui.
     * @param viewGroup o componente que ira receber o tutorial, nao deve ser null.
     */
    public void start(final int stepIndex, final ViewGroup viewGroup) {
        // When called off the UI thread the runnable is posted, so exceptions inside it, such as a
        // stepIndex outside the step list, are not caught by this outer try.
        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // This 200 ms pause runs on the UI thread before the overlay is built.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        BBLog.e(TAG, "", e);
                    }
                    // Syncs the shared index with the starting step so later next and previous
                    // calls move from here.
                    mPreviousAndNextActionController.setCurrentIndex(stepIndex);
                    TutorialStep tutorialStep = getSteps().get(stepIndex);
                    mShowcaseView =
                        new ShowcaseView.Builder(mActivity, true, viewGroup)
                            .setNextButtonOnClickListener(mNextStepOnClickListener)
                            .setPreviousButtonOnClickListener(mPreviousStepOnClickListener)
                            .setCloseButtonOnClickListener(mCloseTutotialOnClickListener)
                            .setNextButtonText(mActivity.getText(R.string.app_tutorial_proximo))
                            .setPreviousButtonText(mActivity.getText(R.string.app_tutorial_anterior))
                            .setCloseButtonText(mActivity.getText(R.string.app_tutorial_pular))
                            .setInitialTutorialStep(tutorialStep, mActivity).build();
                    // With a single step the first button reads close; tapping it moves the index
                    // from 0 to 1, which equals the size, and ends the tutorial.
                    if (mSteps.size() == 1) {
                        mShowcaseView.setNextButtonText(R.string.app_bbcode_fechar);
                    } else {
                        mShowcaseView.setNextButtonText(R.string.app_tutorial_proximo);
                    }
                    // The previous button is visible only when the tutorial starts after the first
                    // step.
                    if (stepIndex == 0) {
                        mShowcaseView.hidePreviousButton();
                    } else {
                        mShowcaseView.showPreviousButton();
                    }
                }
            });
        } catch (Exception e) {
            BBLog.d(TAG, ".start", e);
        }
    }

    /**
     * Define as etapas do tutorial
     * 
     * @param pSteps etapas
     */
    private void setSteps(List<TutorialStep> pSteps) {
        mSteps = pSteps;
        // A new controller starts at index 0 and takes its range from the list size at this
        // moment; later changes to the list do not update it.
        mPreviousAndNextActionController = new PreviousAndNextIndexController(pSteps.size());
    }

    /**
     * Define a activity em que o tutorial vai ser aplicado.
     * 
     * @param pActivity pActivity nao null.
     */
    private void setActivity(Activity pActivity) {
        mActivity = pActivity;
    }

    /**
     * Define o callback que será chamado quando o usuário terminar o tutorial.
     * 
     * @param pEndTutorialCallback callback para o end do tutorial podendo ser
     *        null.
     */
    private void setEndTutorialCallback(EndTutorialCallback pEndTutorialCallback) {
        mEndTutorialCallback = pEndTutorialCallback;
    }

    /**
     * Define o callback que será chamado quando o usuário alterar uma etapa do
     * tutorial.
     * 
     * @param pStepTrackerTutorialCallback callback para a activity que esta
     *        usando {@link TutorialController}
     */
    public void setStepTrackerTutorialCallback(StepTrackerTutorialCallback pStepTrackerTutorialCallback) {
        // Public, unlike the other setters, so a tracker can be attached after build and before
        // navigation starts.
        mStepTrackerTutorialCallback = pStepTrackerTutorialCallback;
    }

    /**
     * Retorna a activity do {@link TutorialController}.
     * 
     * @return activity
     */
    protected Activity getActivity() {
        return mActivity;
    }

    /**
     * Retorna as etapas do tutorial.
     * 
     * @return Etapas
     */
    protected List<TutorialStep> getSteps() {
        return mSteps;
    }

    /**
     * Retorna o controler para a next a previous do tutorial.
     * 
     * @return controle do controlador do tutorial
     */
    protected PreviousAndNextIndexController getPreviousAndNextActionController() {
        // The listeners use this index controller to move the shared step index.
        return mPreviousAndNextActionController;
    }

    /**
     * Retorna o showcaseView que deve ser só um.
     * 
     * @return showcaseView
     */
    protected ShowcaseView getShowcaseView() {
        // Null until the runnable posted by start has run.
        return mShowcaseView;
    }

    /**
     * Esta classe deve ser usada para create, para configurar o controllers do
     * tutorial.
     */
    public static class Builder {

        /**
         * This same list instance is handed to the controller by build, so steps added to the
         * builder afterwards also show up in the controller's list.
         */
        private final List<TutorialStep> mSteps = new ArrayList<TutorialStep>();
        private Activity mActivity;
        private EndTutorialCallback mEndTutorialCallback;
        private StepTrackerTutorialCallback mStepTrackerTutorialCallback;

        /**
         * Define a activity.
         * 
         * @param pActivity activity
         * @return o próprio Builder.
         */
        public Builder setActivity(Activity pActivity) {
            this.mActivity = pActivity;
            return this;
        }

        /**
         * Define o final do tutorial.
         * 
         * @param pEndTutorialCallback Finalizar
         * @return o próprio Builder.
         */
        public Builder setEndTutorialCallback(EndTutorialCallback pEndTutorialCallback) {
            mEndTutorialCallback = pEndTutorialCallback;
            return this;
        }

        /**
         * Define o callback que será chamado quando o usuário alterar uma etapa
         * do tutorial.
         * 
         * @param pStepTrackerTutorialCallback callback para a activity que esta
         *        usando {@link TutorialController}
         */
        public Builder setStepTrackerTutorialCallback(StepTrackerTutorialCallback pStepTrackerTutorialCallback) {
            mStepTrackerTutorialCallback = pStepTrackerTutorialCallback;
            return this;
        }

        /**
         * Adiciona uma etapa do tutorial.
         * 
         * @param pTargetResourceId Seu ID
         * @param pTitleResourceId Título
         * @param pDetailsResourceId Informação
         * @return o próprio Builder.
         */
        public Builder addStep(int pTargetResourceId, int pTitleResourceId, int pDetailsResourceId) {
            // Uses TutorialStep's three-argument constructor; no form is given here, unlike steps
            // supplied through addStepList.
            mSteps.add(new TutorialStep(pTargetResourceId, pTitleResourceId, pDetailsResourceId));
            return this;
        }

        /**
         * Adiciona uma lista de etapas de tutorial.
         * 
         * @param pListStepsTutorial Lista de etapas do tutorial TutorialStep.
         * @return o próprio Builder.
         */
        public Builder addStepList(List<TutorialStep> pListStepsTutorial) {
            mSteps.addAll(pListStepsTutorial);
            return this;
        }

        /**
         * Define uma lista de etapas de tutorial.
         * 
         * @param pListStepsTutorial Lista de etapas do tutorial TutorialStep.
         * @return o próprio Builder.
         */
        public Builder setStepList(List<TutorialStep> pListStepsTutorial) {
            // Replaces any steps added before, unlike addStepList, which appends.
            mSteps.clear();
            mSteps.addAll(pListStepsTutorial);
            return this;
        }

        /**
         * Build the TutorialController.
         * 
         * @return a controlller do tutorial.
         */
        public TutorialController build() {

            // Each call creates a new controller that shares the builder's step list; an activity
            // that was never set stays null and start then fails when it calls getActivity.
            TutorialController controller = new TutorialController();
            controller.setSteps(mSteps);
            controller.setActivity(mActivity);
            controller.setEndTutorialCallback(mEndTutorialCallback);
            controller.setStepTrackerTutorialCallback(mStepTrackerTutorialCallback);
            return controller;
        }
    }
}
