package br.com.calretec.probe;

/**
 * Each check starts its own background work and returns without waiting for it to finish.
 */
public interface ProbeChecker {

    void checkThreads();
    void checkMemory();
    void checkTcp();
}
