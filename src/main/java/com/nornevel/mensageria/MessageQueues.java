/*
 * Keeps messages in three FIFO deques served in the order error, alert, info, and notifies its
 * listeners after every enqueue. addMessage picks the deque from the constant's getQueueType,
 * enqueue stamps the time and fires the change, and the listener then reads back through
 * pollNextMessage, isExpired and hasPendingMessages.
 */
package com.nornevel.mensageria;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;

/**
 * Gerencia o enfileiramento de mensagens.
 */
public class MessageQueues {
    // Gerencia as trocas de eventos
    private PropertyChangeSupport changeSupport;
    // Filas utilizadas
    private Deque<MessageType> errorQueue;
    private Deque<MessageType> alertQueue;
    private Deque<MessageType> infoQueue;

    /* Construtor */
    public MessageQueues() {
        this.changeSupport = new PropertyChangeSupport(this);
        this.initQueues();
    }

    /* Métodos de Instância */
    private boolean hasMessages(Deque<MessageType> queue) { return !queue.isEmpty(); }

    /**
     * Milliseconds since the constant's timestamp, which stays null until the constant has passed
     * through enqueue.
     */
    private long getElapsedTime(MessageType type) {
        return new Date().getTime() - type.getTimestamp().getTime();
    }

    private void initQueues() {
        errorQueue = new LinkedList<>();
        alertQueue = new LinkedList<>();
        infoQueue = new LinkedList<>();
    }

    private void enqueue(Deque<MessageType> queue, MessageType message) {
        // An entry named like the tail replaces it, so the same type sent back to back leaves one
        // entry; equal names mean the same enum constant.
        if (!queue.isEmpty() && queue.getLast().name()
                .equals(message.name())) {
            queue.removeLast();
        }

        // The time is stored on the shared constant, so an earlier entry of the same type further
        // up the deque gets this time too.
        message.setTimestamp(new Date());

        if (queue.isEmpty()) {
            queue.add(message);
        } else {
            queue.addLast(message);
        }

        // Old and new values are never equal, so PropertyChangeSupport delivers every time,
        // synchronously, before addMessage returns.
        this.changeSupport.firePropertyChange("mensagem", queue, message);
    }

    public void addMessage(String messageType) {
        MessageType mensagem = MessageType.valueOf(messageType);

        switch (mensagem.getQueueType()) {
            case EscalanadorModule.ERROR:
                this.enqueue(this.getErrorQueue(), mensagem);
                break;

            case EscalanadorModule.ALERT:
                this.enqueue(this.getAlertQueue(), mensagem);
                break;

            default:
                this.enqueue(this.getInfoQueue(), mensagem);
                break;
        }
    }

    public void addListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    /* Getters */
    public Deque<MessageType> getAlertQueue() { return this.alertQueue; }

    public Deque<MessageType> getErrorQueue() { return errorQueue; }

    public Deque<MessageType> getInfoQueue() { return infoQueue; }

    public MessageType pollNextMessage() {
        // Error entries always go first, then alert, then info; with all three empty the info
        // deque is polled and null comes back.
        Deque<MessageType> queue = (!this.getErrorQueue().isEmpty() ? this.getErrorQueue() :
                (!this.getAlertQueue().isEmpty() ? this.getAlertQueue() : this.getInfoQueue()));
        return queue.pollFirst();
    }

    /* Métodos e Atributos Gerais */
    public boolean hasPendingMessages() {
        return hasMessages(this.getErrorQueue())
                || hasMessages(this.getAlertQueue())
                || hasMessages(this.getInfoQueue());
    }

    public boolean isExpired(MessageType type) { return this.getElapsedTime(type) < type.getDuration(); }
}
