package br.com.calretec.monitor2;

import br.com.calretec.download.HeartbeatClient;

/**
 * Starts the client's engine on a separate thread so that the caller does not block.
 */
public class BackgroundTrigger {

    private HeartbeatClient controller;

    public BackgroundTrigger(HeartbeatClient controller) {
        this.controller = controller;
    }

    public void runAsync() {

        Thread worker = new Thread() {

            @Override
            public void run() {
                controller.startEngine();
            }

        };

        worker.start();
    }

}
