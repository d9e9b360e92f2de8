/*
 * Enumerates every message the scheduler can show, each constant overriding five abstract getters
 * for its text, duration, timeout in seconds, display percentage and target queue. MessageQueues
 * stamps a constant's timestamp on enqueue and compares its age with getDuration in isExpired,
 * EscalanadorModule reads getTimeout for the clearing delay, and toJson turns text and percentage
 * into the payload sent to JavaScript. Because enum constants are singletons, the two mutable
 * fields are shared by every place that holds the same constant.
 */
package com.nornevel.mensageria;

import java.util.Date;
import java.util.Locale;

/**
 * Enum das mensagens que serão enfileiradas e desenfileiradas através do MessageQueues.
 */
public enum MessageType {
    // Informativas
    MESSAGE_EMPTY {
        @Override
        public String getText() { return " "; }

        // Every constant returns 2; MessageQueues.isExpired compares it directly with the elapsed
        // milliseconds since enqueue.
        @Override
        public int getDuration() { return 2; }

        // Every constant returns 6, read as seconds by EscalanadorModule.criarTimeout, so 6000 ms
        // pass before the clearing event.
        @Override
        public int getTimeout() { return 6; }

        // Unlike every other constant, which returns a fixed number, this returns the stored
        // field, so a blank message sent after MESSAGE_AGUARDE reports 95; before any
        // setPercentage call it is 0.
        @Override
        public int getDisplayPercentage() {
            return getPercentage();
        }

        @Override
        public int getQueueType() {
            // Queue codes are EscalanadorModule's ints, 0 error, 1 alert, 2 info; addMessage sends
            // anything but 0 and 1 to the info deque.
            return EscalanadorModule.INFO;
        }
    },

    /**
     * Same text as MESSAGE_CENTER; only the percentage, 5 against 15, tells them apart in the
     * JSON.
     */
    MESSAGE_INITIAL {
        @Override
        public String getText() { return "Centralize seu rosto na moldura"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 5;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_AGUARDE {
        @Override
        public String getText() { return "Por favor, aguarde"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            // Reports 95, the highest of the info prompts apart from MESSAGE_THANKS at 100.
            return 95;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_STAY {
        @Override
        public String getText() { return "Aguarde com o rosto centralizado"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 70;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_SEM_ROSTO {
        @Override
        public String getText() { return "Nenhum rosto detectado"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            // Reports 0 yet stays in the info deque, unlike the zero-percent error messages
            // further down.
            return 0;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_RIGHT {
        @Override
        public String getText() { return "Vire seu rosto para a direita"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            // RIGHT and LEFT both report 50, so the percentage does not change between the two
            // turn prompts.
            return 50;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_LEFT {
        @Override
        public String getText() { return "Vire seu rosto para a esquerda"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 50;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_CENTER {
        @Override
        public String getText() { return "Centralize seu rosto na moldura"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 15;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    /**
     * Same text as MESSAGE_STAY; 100 against 70 is the only difference JavaScript receives.
     */
    MESSAGE_THANKS {
        @Override
        public String getText() { return "Aguarde com o rosto centralizado"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 100;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_TWO_FACE {
        @Override
        public String getText() { return "Centralize apenas um rosto na moldura"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            // TWO_FACE, EYE_NOT and OPEN_EYES share 75, so switching among these three leaves the
            // percentage unchanged.
            return 75;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_EYE_NOT {
        @Override
        public String getText() { return "Tire os óculos por um momento"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 75;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_OPEN_EYES {
        @Override
        public String getText() { return "Tente ficar com os olhos abertos"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 75;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_AFASTAR {
        @Override
        public String getText() { return "Afaste-se um pouco, por favor"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            // AFASTAR and APROXIME share 40, so moving back and moving closer show the same
            // percentage.
            return 40;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_APROXIME {
        @Override
        public String getText() { return "Aproxime-se um pouco, por favor"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 40;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.INFO;
        }
    },

    MESSAGE_ORIENTATION {
        @Override
        public String getText() { return "Deixe o celular no modo retrato"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 0;
        }

        @Override
        public int getQueueType() {
            // Although listed with the informative messages, it goes to the error deque and so is
            // served before any waiting info message.
            return EscalanadorModule.ERROR;
        }
    },

    // Erros
    ERROR_UNKOWN_FACES {
        @Override
        public String getText() { return "Erro! Quantidade de faces irreconhecível."; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 0;
        }

        @Override
        public int getQueueType() {
            // Every ERROR_ constant reports 0 and uses the error deque, ahead of alert and info
            // entries.
            return EscalanadorModule.ERROR;
        }
    },

    ERROR_CONST_DATA_EMPTY {
        @Override
        public String getText() { return "Constante data vazia"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 0;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.ERROR;
        }
    },

    ERROR_CONST_FACEDETECTADAS_EMPTY {
        @Override
        public String getText() { return "Constante facesDetectadas vazia"; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 0;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.ERROR;
        }
    },

    ERROR_GENERATE_URI {
        @Override
        public String getText() { return "Falha ao gerar a nova URI."; }

        @Override
        public int getDuration() { return 2; }

        @Override
        public int getTimeout() { return 6; }

        @Override
        public int getDisplayPercentage() {
            return 0;
        }

        @Override
        public int getQueueType() {
            return EscalanadorModule.ERROR;
        }
    };

    /**
     * Read back only by MESSAGE_EMPTY's getDisplayPercentage; the other constants'
     * getDisplayPercentage ignore it.
     */
    private int percentage;
    /**
     * Set by MessageQueues.enqueue and null before a constant's first enqueue; shared by every
     * deque entry of that constant.
     */
    private Date timestamp;

    /* Métodos de Classe */
    public static String toJson(MessageType type) {
        // Puts getText() and getDisplayPercentage() into a fixed two-key shape; MESSAGE_INITIAL
        // gives {"texto": "Centralize seu rosto na moldura", "porcentagem": 5}.
        return String.format(new Locale("pt", "BR"),
                "{\"texto\": \"%s\", \"porcentagem\": %d}",
                type.getText(), type.getDisplayPercentage());
    }

    /* Métodos e Atributos Getters/Setters */
    public abstract String getText();
    public abstract int getDuration();
    public abstract int getTimeout();

    /**
     * The value toJson sends as porcentagem; the fixed values here all lie between 0 and 100, and
     * MESSAGE_EMPTY only copies one of them.
     */
    public abstract int getDisplayPercentage();
    public abstract int getQueueType();

    public int getPercentage() { return this.percentage; }

    public Date getTimestamp() { return this.timestamp; }

    public void setPercentage(int imagePersentage) { this.percentage = imagePersentage; }

    /**
     * Called from MessageQueues.enqueue with the current time each time the constant is queued.
     */
    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }
}
