package br.com.bb.android.tutorial;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Esta classe representa uma etapa do tutorial blz!
 */
public class QueuedStep extends TutorialStep implements Target {

    /**
     * A tutorial step bound to its ShowcaseView and target, ready to be queued on ThreadTutorial.
     * It also acts as a Target by delegating to its own target.
     */
    private ShowcaseView mShowcaseView;
    private Target mTarget;
    private boolean mAnimate;
    private Activity mActivity;
    private TutorialStepCallback mTutorialStepCallback;

    private boolean mStopShow = false;

    /**
     * Constrói o tutorial para uma etapa específica do tutorial.
     * 
     * @param step Etapa
     * @param pShowcaseView ShowcaseView que exibe a etapa
     * @param pTarget Alvo
     * @param pAnimate Sinalizador de animação.
     */
    public QueuedStep(TutorialStep step, ShowcaseView pShowcaseView, Target pTarget, boolean pAnimate,
            Activity pActivity, TutorialStepCallback tutorialStepCallback) {
        // Copies the resource ids and form from the given step, so this step shows the same
        // content.
        super(step.getItemResourceId(), step.getItemTitleResourceId(), step.getItemDetailResourceId(), step.getForm());
        mShowcaseView = pShowcaseView;
        mTarget = pTarget;
        mAnimate = pAnimate;
        mActivity = pActivity;
        mTutorialStepCallback = tutorialStepCallback;
    }

    /**
     * Construtor privado para controlar quando o tutorial deve parar!
     */
    private QueuedStep(boolean stopShow) {
        mStopShow = stopShow;
    }

    /**
     * Executa o tutorial para essa etapa.
     */
    public void execute() {
        // Every view update runs on the UI thread, because the caller may be a background thread
        // such as ThreadTutorial.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // atualiza dados da etapa
                mShowcaseView.setContentText(mActivity.getText(getItemDetailResourceId()));
                mShowcaseView.setContentTitle(mActivity.getText(getItemTitleResourceId()));

                // atualiza o tamanho do alvo.
                if (mTarget instanceof ViewTarget) {
                    View view = ((ViewTarget) mTarget).getView();
                    // The target's current size is read each time it runs, so a view that has not
                    // been laid out yet gives 0 by 0.
                    getForm().setTargetSize(view.getWidth(), view.getHeight());
                }

                // atualiza a forma
                mShowcaseView.setForm(getForm());

                // dispara a execucao do tutorial para a etapa.
                mShowcaseView.runShowcase(mTarget, mAnimate);

                // caso tenha um callback para retorno do item do tutorial
                // executado
                if (mTutorialStepCallback != null) {
                    // Runs after runShowcase is called on the UI thread, not after any animation
                    // ends.
                    mTutorialStepCallback.result();
                }
            }
        });
    }

    @Override
    public Point getPoint() {
        // Throws if the step was built with a null target.
        return mTarget.getPoint();
    }

    /**
     * Informa se é para parar o tutorial ou não.
     * 
     * @return sinalizador para parar o tutorial
     */
    public boolean isStopShow() {
        return mStopShow;
    }

    /**
     * Cria uma etapa de tutorial para determinar que o tutorial deve ser
     * interrompido.
     * 
     * @return etapa de tutorial para sinalizar parada do tutorial.
     */
    public static QueuedStep stop() {
        return new QueuedStep(true);
    }

}
