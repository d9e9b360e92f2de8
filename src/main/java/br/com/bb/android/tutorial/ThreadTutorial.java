package br.com.bb.android.tutorial;

import br.com.bb.android.api.log.BBLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Essa classe representa uma Thread para gerenciar o tutorial.
 */
public class ThreadTutorial extends Thread {

    /**
     * Shared instance; it is replaced once the previous thread has ended.
     */
    private static ThreadTutorial instance;
    private BlockingQueue<QueuedStep> mQueuedStepsToShow =
        new ArrayBlockingQueue<QueuedStep>(50);
    private volatile boolean mShuttingDown;
    private volatile boolean mTutorialTerminated;

    /**
     * Não instancie, para instanciar use o {@see getInstance}
     */
    private ThreadTutorial() {
        // The thread starts in the constructor, so it is consuming the queue as soon as
        // getInstance returns.
        start();
    }

    /**
     * Método estático para cirar as instancias para Thread do
     * {@see ThreadTutorial}.
     * 
     * @return instancia da {@link ThreadTutorial}
     */
    public static ThreadTutorial getInstance() {
        // This check is not synchronized, so two callers at the same time can each create and
        // start a thread.
        if ((instance == null) || instance.mTutorialTerminated) {
            instance = new ThreadTutorial();
            instance.mTutorialTerminated = false;
            instance.mShuttingDown = false;
        }
        return instance;
    }

    /**
     * Quando essa Thread é iniciada esse metódo é chamado sua implementação
     * contém o looping para pegar a cada interação uma {@see QueuedStep}
     * armazenada na fila, e estar executando ela no ShowcaseView.
     */
    @Override
    public void run() {
        try {
            while (true) {
                QueuedStep queuedStep = mQueuedStepsToShow.take();
                if (queuedStep.isStopShow()) {
                    // The stop sentinel ends the loop; steps queued after it are never shown.
                    break;
                }
                queuedStep.execute();
            }
            instance = null;
        } catch (InterruptedException iex) {
            BBLog.w(getClass().getSimpleName() + ".run", iex.getMessage());
        } finally {
            // Runs on every exit path, so the next getInstance creates a new thread and step()
            // stops accepting work.
            this.mTutorialTerminated = true;
        }
    }

    /**
     * Adiciona uma etapa do tutorial na fila que será executada no
     * ShowcaseView.
     * 
     * @param pQueuedStep etapa nao null.
     */
    public void step(final QueuedStep pQueuedStep) {
        // Steps offered after shutDown or after termination are dropped without notice.
        if (!mShuttingDown && !mTutorialTerminated) {
            try {
                mQueuedStepsToShow.put(pQueuedStep);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the interruption is still visible
                // to the caller.
                Thread.currentThread().interrupt();
                throw new RuntimeException("Unexpected interruption");
            }
        }
    }

    /**
     * Encerra o tutorial.
     * 
     * @throws InterruptedException caso ocorra alguma classtrofe.
     */
    public void shutDown() throws InterruptedException {
        mShuttingDown = true;
        // Can block if the queue is full; the consumer leaves the loop only once it reaches this
        // sentinel.
        mQueuedStepsToShow.put(QueuedStep.stop());
    }
}
